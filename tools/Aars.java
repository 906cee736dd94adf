// Build step run by Maven (generate-sources) with Java's single-file launcher. Maven resolves the AARs but
// puts none on a class path: this unpacks their classes into target/classes (test-only AARs into
// target/test-classes), feeds their res/ and assets/ with src/main/res to Debian's aapt, writes the R
// classes (the app's packages in full, each AAR package with its own symbols and the final ids) and
// compiles them. Args: basedir buildDir framework-res.apk appPackage [extra app R packages...]
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Every helper resolves paths against the static base and target, so main must set them before
 * anything else runs. main works in a fixed order: it reads the AAR lists, unpacks classes,
 * gathers resource and asset folders and each AAR package's symbol names, rewrites resource copies
 * only when the main AAR list changed, runs aapt once, then writes and compiles R sources.
 * rewriteResources keeps every parsed values file as a DOM tree in memory, so attr definitions
 * repeated across AARs can be merged before any file is written. rClass looks each AAR symbol up
 * in aapt's merged R.txt, so AAR R classes carry the ids of the final table.
 */
public class Aars {
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = Paths.get(args[1]);
        String framework = args[2], appPackage = args[3];
        List<Path> main = list("aars-main.txt"), test = list("aars-test.txt");
        // An AAR listed for both main and test stays only in main, so it is unpacked once, into
        // target/classes.
        test.removeAll(main);
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        for (Path aar : main) unpack(aar, classes);
        for (Path aar : test) unpack(aar, testClasses);

        // resources: the app's first, then each AAR's (rewritten copies) in Maven order
        List<Path> resDirs = new ArrayList<>(), assets = new ArrayList<>();
        Map<String, Set<String>> packageSymbols = new LinkedHashMap<>();
        Path appAssets = base.resolve("src/main/assets");
        if (Files.isDirectory(appAssets)) assets.add(appAssets);
        Path resRoot = target.resolve("aar-res");
        // The stamp is the text form of the main path list; a missing stamp file or any added,
        // removed or re-versioned AAR changes it and forces a rewrite.
        String stamp = main.toString();
        boolean fresh = !stamp.equals(read(resRoot.resolve(".stamp")));
        List<Path> aarRes = new ArrayList<>();
        // Symbols are keyed by manifest package; two AARs declaring the same package share one
        // LinkedHashSet, which drops duplicate names.
        for (Path aar : main) {
            Path dir = exploded(aar);
            if (Files.isDirectory(dir.resolve("res"))) aarRes.add(dir);
            if (Files.isDirectory(dir.resolve("assets"))) assets.add(dir.resolve("assets"));
            Path rtxt = dir.resolve("R.txt");
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // An AAR with no package, no R.txt or an empty R.txt gets no R class of its own.
            if (pkg != null && Files.exists(rtxt) && Files.size(rtxt) > 0)
                packageSymbols.computeIfAbsent(pkg, k -> new LinkedHashSet<>()).addAll(symbols(rtxt));
        }
        if (fresh) {
            // deleteTree also removes the old stamp, and the new one is written only after
            // rewriting finishes, so a failed rewrite is redone on the next run.
            deleteTree(resRoot);
            rewriteResources(aarRes, resRoot);
            Files.write(resRoot.resolve(".stamp"), stamp.getBytes(StandardCharsets.UTF_8));
        }
        // Rewritten copies live under aar-res/<exploded folder name>/res; a copy whose files were
        // all dropped by the API filter has no res folder and is left out.
        for (Path dir : aarRes) {
            Path res = resRoot.resolve(dir.getFileName()).resolve("res");
            if (Files.isDirectory(res)) resDirs.add(res);
        }

        Path gen = target.resolve("generated-r");
        // Clearing generated-r keeps R sources for packages that are no longer present from being
        // compiled.
        deleteTree(gen);
        Files.createDirectories(gen);
        // The app's own res is the first -S; aapt gives resources found in earlier -S folders
        // precedence, so the app overrides AARs and earlier AARs override later ones.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework,
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        for (Path a : assets) { cmd.add("-A"); cmd.add(a.toString()); }
        // This makes aapt write gen/R.txt, which the ids map below is built from.
        cmd.add("--output-text-symbols"); cmd.add(gen.toString());
        // stderr is merged into stdout so that a single read drains both; the output is shown only
        // when aapt fails.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(out);
            throw new IllegalStateException("aapt failed");
        }

        // R classes
        Map<String, String> ids = new LinkedHashMap<>();
        // Each line reads "type class name value", e.g. "int attr foo 0x7f010000" is keyed "attr
        // foo"; the limit of 4 keeps a styleable array value with spaces in one field.
        for (String line : Files.readAllLines(gen.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            ids.put(f[1] + " " + f[2], line);
        }
        // aapt's -m places the app R at its package path, so appPackage must match the manifest
        // package or this read fails.
        Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        String appSource = new String(Files.readAllBytes(appR), StandardCharsets.UTF_8);
        // Each extra package gets the full app R with only its package line changed.
        for (int i = 4; i < args.length; i++)
            write(gen, args[i], appSource.replace("package " + appPackage + ";", "package " + args[i] + ";"));
        for (Map.Entry<String, Set<String>> e : packageSymbols.entrySet()) {
            // Packages that already received a full R are skipped so a partial R never overwrites
            // them.
            if (e.getKey().equals(appPackage) || Arrays.asList(args).subList(4, args.length).contains(e.getKey())) continue;
            write(gen, e.getKey(), rClass(e.getKey(), e.getValue(), ids));
        }
        List<File> sources;
        try (Stream<Path> s = Files.walk(gen)) {
            sources = s.filter(f -> f.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList());
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            // All R classes, including the extra packages, are compiled into target/classes for
            // Java 8.
            boolean ok = javac.getTask(null, fm, null, Arrays.asList("--release", "8", "-nowarn", "-d", classes.toString()),
                    null, fm.getJavaFileObjectsFromFiles(sources)).call();
            if (!ok) throw new IllegalStateException("R classes did not compile");
        }
    }

    /**
     * A missing list file gives an empty list; entries are split on the platform path separator
     * and only .aar ones kept, e.g. "a.aar:b.jar" yields [a.aar].
     */
    static List<Path> list(String name) throws IOException {
        String s = read(target.resolve(name));
        List<Path> out = new ArrayList<>();
        if (s == null) return out;
        for (String e : s.trim().split(File.pathSeparator)) if (e.endsWith(".aar")) out.add(Paths.get(e));
        return out;
    }

    /**
     * Returns null for a missing file, which callers keep distinct from an empty one.
     */
    static String read(Path p) throws IOException {
        return Files.exists(p) ? new String(Files.readAllBytes(p), StandardCharsets.UTF_8) : null;
    }

    /**
     * foo-1.0.aar maps to target/aars/foo-1.0; AARs with the same file name share one folder.
     */
    static Path exploded(Path aar) {
        return target.resolve("aars").resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
    }

    /** Unzips the AAR once, then its classes.jar and libs/*.jar into the class folder. */
    static void unpack(Path aar, Path classes) throws IOException {
        Path dir = exploded(aar);
        // The marker is named per class folder, so an AAR done for classes is still unpacked when
        // test-classes needs it.
        Path done = dir.resolve(".unpacked-" + classes.getFileName());
        if (Files.exists(done)) return;
        unzip(Files.newInputStream(aar), dir, null);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add); }
        // Each jar's manifest is skipped so jars don't overwrite one another's copy in the shared
        // class folder.
        for (Path jar : jars) unzip(Files.newInputStream(jar), classes, "META-INF/MANIFEST.MF");
        // The marker is created last, so an interrupted unpack is repeated in full.
        Files.createFile(done);
    }

    static void unzip(InputStream in, Path dir, String skip) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves dir, such as "../x", are skipped; a null
                // skip matches no entry.
                if (!out.startsWith(dir) || e.getName().equals(skip)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                // REPLACE_EXISTING lets a later jar overwrite a class an earlier jar wrote.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        String s = read(manifest);
        if (s == null) return null;
        // Takes the first package="..." in the raw text; null when the file is missing or nothing
        // matches.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(s);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Keeps only the "class name" pair of each line, since the AAR's own ids are replaced by
     * merged ones; lines with fewer than three fields are ignored.
     */
    static List<String> symbols(Path rtxt) throws IOException {
        List<String> out = new ArrayList<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] f = line.split(" ", 4);
            if (f.length >= 3) out.add(f[1] + " " + f[2]);
        }
        return out;
    }

    static void write(Path gen, String pkg, String source) throws IOException {
        Path dir = Files.createDirectories(gen.resolve(pkg.replace('.', '/')));
        Files.write(dir.resolve("R.java"), source.getBytes(StandardCharsets.UTF_8));
    }

    /** An R holding only the given symbols, with the ids aapt gave them in the merged table. */
    static String rClass(String pkg, Set<String> symbols, Map<String, String> ids) {
        // A TreeMap orders the nested classes by name.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String sym : symbols) {
            String line = ids.get(sym);
            // A symbol missing from the merged table is left out of the R.
            if (line == null) continue;
            String[] f = line.split(" ", 4);
            // Array values lose their outer braces and are rebuilt, e.g. "{0x1,0x2}" becomes "{
            // 0x1,0x2 }"; other values are copied as written.
            String value = f[0].equals("int[]") ? "{ " + f[3].replaceAll("^\\{\\s*|\\s*\\}$", "") + " }" : f[3];
            types.computeIfAbsent(f[1], k -> new StringBuilder())
                 .append("    public static final ").append(f[0]).append(' ').append(f[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((type, body) -> sb.append("  public static final class ").append(type).append(" {\n").append(body).append("  }\n"));
        return sb.append("}\n").toString();
    }

    // ---- rewriting AAR resources into forms aapt 10 accepts (on copies only) ----

    static final Pattern VERSION = Pattern.compile("-v(\\d+)(-|$)");

    /**
     * Matches an API qualifier such as "-v31" in "values-v31", followed by another qualifier or
     * the end.
     */
    static void rewriteResources(List<Path> aars, Path out) throws Exception {
        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Map<Path, Document> values = new LinkedHashMap<>();
        Map<String, List<Element>> attrDefs = new LinkedHashMap<>();
        for (Path aar : aars) {
            Path res = aar.resolve("res");
            try (Stream<Path> s = Files.walk(res)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    String folder = res.relativize(f).getName(0).toString();
                    Matcher v = VERSION.matcher(folder);
                    // Folders for API levels above 29 are dropped, e.g. values-v31 goes while
                    // values-v21 stays.
                    if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
                    // The copy mirrors out/<AAR folder>/res/<relative path>, which main reads
                    // back.
                    Path dest = out.resolve(aar.getFileName()).resolve("res").resolve(res.relativize(f).toString());
                    Files.createDirectories(dest.getParent());
                    if (folder.startsWith("values") && f.toString().endsWith(".xml")) {
                        Document d = db.parse(f.toFile());
                        // Values files are held as parsed trees and written only after the attr
                        // merge.
                        values.put(dest, d);
                        for (Element a : elements(d.getElementsByTagName("attr"))) {
                            String name = a.getAttribute("name");
                            Node parent = a.getParentNode();
                            boolean styleable = parent.getNodeName().equals("declare-styleable");
                            // Attrs named android: lose their format and values inside a
                            // declare-styleable, leaving references; top-level ones are left
                            // alone.
                            if (name.startsWith("android:")) {
                                if (styleable) stripDefinition(a);
                            } else if (isDefinition(a) && (styleable || parent.getNodeName().equals("resources"))) {
                                attrDefs.computeIfAbsent(name, k -> new ArrayList<>()).add(a);
                            }
                        }
                        // id tags become item type="id", and dimens ending in % become item
                        // type="dimen".
                        for (Element id : elements(d.getElementsByTagName("id"))) rename(id, "item", "id");
                        for (Element dimen : elements(d.getElementsByTagName("dimen")))
                            if (dimen.getTextContent().trim().endsWith("%")) rename(dimen, "item", "dimen");
                    } else if (f.toString().endsWith(".xml")) {
                        String xml = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                        // An @id/ right after a quote, whitespace or > becomes @+id/, e.g.
                        // "@id/title" turns into "@+id/title", which declares the id where it is
                        // used.
                        Files.write(dest, xml.replaceAll("([\"\\s>])@id/", "$1@+id/").getBytes(StandardCharsets.UTF_8));
                    } else {
                        // Non-XML files are copied byte for byte.
                        Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        // an attr defined more than once: one definition stays, extended by values only the others have
        for (List<Element> defs : attrDefs.values()) {
            if (defs.size() < 2) continue;
            Element keep = defs.get(0);
            // The definition with the most enum or flag children wins, the first one on ties.
            for (Element a : defs) if (children(a).size() > children(keep).size()) keep = a;
            Set<String> names = new HashSet<>(), formats = new LinkedHashSet<>();
            for (Element c : children(keep)) names.add(c.getAttribute("name"));
            for (Element a : defs) {
                // Formats from every definition are collected in order without repeats.
                if (!a.getAttribute("format").isEmpty()) formats.addAll(Arrays.asList(a.getAttribute("format").split("\\|")));
                if (a == keep) continue;
                // A child is appended only if its name is new and it is the same kind as keep's
                // first child; a keep with no children takes none.
                for (Element c : children(a))
                    if (names.add(c.getAttribute("name")) && children(keep).size() > 0 && c.getNodeName().equals(children(keep).get(0).getNodeName()))
                        keep.appendChild(keep.getOwnerDocument().importNode(c, true));
                // Other definitions inside a declare-styleable become references; top-level ones
                // are removed.
                if (a.getParentNode().getNodeName().equals("declare-styleable")) stripDefinition(a);
                else a.getParentNode().removeChild(a);
            }
            // With no children the formats are joined, e.g. "color" and "reference" give
            // "color|reference".
            if (children(keep).isEmpty() && !formats.isEmpty()) keep.setAttribute("format", String.join("|", formats));
        }
        Transformer t = TransformerFactory.newInstance().newTransformer();
        // Every parsed values file is written, changed or not, to its copy path.
        for (Map.Entry<Path, Document> e : values.entrySet())
            t.transform(new DOMSource(e.getValue()), new StreamResult(e.getKey().toFile()));
    }

    /**
     * An attr counts as a definition when it has a format or enum/flag children.
     */
    static boolean isDefinition(Element a) {
        return !a.getAttribute("format").isEmpty() || !children(a).isEmpty();
    }

    static void stripDefinition(Element a) {
        a.removeAttribute("format");
        // children returns a separate list, so removing nodes here doesn't skip siblings.
        for (Element c : children(a)) a.removeChild(c);
    }

    /**
     * The new element takes every attribute plus type, then the old element's children, and takes
     * its place in the parent.
     */
    static void rename(Element e, String tag, String type) {
        Element item = e.getOwnerDocument().createElement(tag);
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) item.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        item.setAttribute("type", type);
        while (e.getFirstChild() != null) item.appendChild(e.getFirstChild());
        e.getParentNode().replaceChild(item, e);
    }

    /**
     * The live NodeList is copied, because rename replaces elements and would shift a live list
     * during the loop.
     */
    static List<Element> elements(NodeList nodes) {
        List<Element> out = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) out.add((Element) nodes.item(i));
        return out;
    }

    /**
     * Only direct enum and flag elements count; text and comments are ignored.
     */
    static List<Element> children(Element a) {
        List<Element> out = new ArrayList<>();
        for (Node n = a.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (n.getNodeName().equals("enum") || n.getNodeName().equals("flag"))) out.add((Element) n);
        return out;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order deletes children before their parent folders; a missing folder is a
            // no-op.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
