/*
 * Builds the program screen: a looping highlight carousel at the top and, for each category, a
 * header with a "more" button followed by a horizontal row of that category's programs. The
 * content comes from one Retrofit call whose raw JSON body goes to setDataProgram. After the
 * fragment is recreated, the JSON kept in saved state is used instead and no request is made.
 * setDataProgram parses the result, merges the application's favorites into it and adds views to
 * programLayout; a failure shows a reload view whose button restarts the request. Child screens
 * are started with RESULT_PROGRAM, and a matching result merges favorites into the last category
 * row again.
 */
package com.zaldevel.android.meconnect.ui.view.program;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.model.Global;
import com.zaldevel.android.meconnect.ui.model.program.Program;
import com.zaldevel.android.meconnect.ui.model.program.ProgramCategory;
import com.zaldevel.android.meconnect.ui.model.program.ProgramList;
import com.zaldevel.android.meconnect.ui.view.MainActivity;
import com.zaldevel.android.meconnect.ui.view.MainFragment;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramDao;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProgramFragment extends Fragment {

    /**
     * Used both as the request code for child screens and as the result code that onActivityResult
     * must see before it calls setDataChange.
     */
    public static int RESULT_PROGRAM = 1 ;


    // Common
    ProgramAdapter mAdapter;
    ProgressBar progressBar;




    // Hightlight
    LinearLayout indicatorLayout;
    /**
     * Carousel whose adapter has one extra edge page at each end besides the real highlight pages.
     */
    ViewPager viewPager;

    // load
    LinearLayout programLayout;
    RecyclerView recyclerView;

    FrameLayout layoutContent;

    /**
     * Preferences file "SAVE_TUTORIAL"; its "PROGRAM" key records whether the program tutorial has
     * been shown.
     */
    private SharedPreferences sharedpreferences;
    private SharedPreferences.Editor editor;

    /**
     * Holds the raw JSON of the last successful response. It is saved in onSaveInstanceState and
     * read back in onViewCreated.
     */
    String dataProgram = null ;

    /**
     * Icons indexed by category position in setDataProgram.
     */
    int[] arrIconCategory ;
    /**
     * The latest request, kept so that the reload button and onStop can cancel it.
     */
    private Call<ResponseBody> call ;

    /**
     * Favorites read again from Global before each merge, never cached between merges.
     */
    ArrayList<ProgramList> favorite ;

    Tracker mTracker ;

    public static ProgramFragment newInstance() {
        ProgramFragment fragment = new ProgramFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_program, container, false);

        return view ;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Locks the activity to portrait, either way up through the sensor, each time this view is
        // created.
        getActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        sharedpreferences = getContext().getSharedPreferences("SAVE_TUTORIAL", Context.MODE_PRIVATE);

        editor = sharedpreferences.edit();

        // Five icons, so categories past the fifth fall back to the first one.
        arrIconCategory = new int[] { R.drawable.icon_news , R.drawable.icon_variety ,R.drawable.icon_sport ,R.drawable.icon_series  , R.drawable.icon_racon };

        // Obtain the shared Tracker instance.
        Global global = (Global)getActivity().getApplication();
        mTracker = global.getDefaultTracker();

        // Restoring the JSON here, before initInstances, is what lets initInstances rebuild from
        // it instead of going to the network.
        if(savedInstanceState != null){
            dataProgram = savedInstanceState.getString("DATA");
        }

        initInstances();
    }



    private void initInstances() {

        layoutContent           = (FrameLayout) getView().findViewById(R.id.layout_content);
        programLayout = (LinearLayout) getView().findViewById(R.id.program_layout);
        progressBar = (ProgressBar) getView().findViewById(R.id.progress_bar);


        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // The column count comes from an integer resource, so it can differ by resource qualifier.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(),getResources().getInteger(R.integer.num_column_2));
        recyclerView.setLayoutManager(mLayoutManager);

        // Null means no response has been stored yet, so a request is made; otherwise the stored
        // JSON is rendered directly.
        if(dataProgram == null){
            setConnect();
        }else{
            setDataProgram(dataProgram);
        }


    }


    @Override
    public void onResume() {
        super.onResume();

        // Sent on every resume, so coming back from a child screen logs another view of
        // "/program".
        mTracker.setScreenName("/program");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setViewReload() {
        setViewReload(null);
    }

    private void setViewReload(String msg) {
        // Inflated without a parent and added on top of layoutContent's existing children; only
        // its own button's handler removes it.
        final View viewReload = LayoutInflater.from(getActivity()).inflate(R.layout.view_reload, null);
        TextView textNotice       = (TextView) viewReload.findViewById(R.id.text_notice);
        Button btnReload       = (Button) viewReload.findViewById(R.id.btn_reload);

        // A null message keeps the layout's default notice text; the JSON error path passes
        // connect_error.
        if(msg != null){
            textNotice.setText(msg);
        }

        textNotice.setTypeface(MainActivity.FONT_PPTV);
        btnReload.setTypeface(MainActivity.FONT_PPTV);

        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this reload view and cancels any in-flight call before a fresh request
                // is started.
                layoutContent.removeView(viewReload);
                if(call != null){
                    call.cancel();
                }
                setConnect();
            }
        });

        layoutContent.addView(viewReload);
    }

    private void setConnect() {
        // The spinner stays visible until one of the two callbacks hides it.
        progressBar.setVisibility( View.VISIBLE);
        // Replaces the call field, so onStop and the reload button act on the most recent request.
        call = HttpManager.getInstance().getService().onGetPorgram();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressBar.setVisibility( View.GONE);
                // Non-success responses go straight to the reload view without reading the body.
                if(response.isSuccessful()){
                    try {
                        // An IOException while reading the body is printed and a reload view is
                        // shown.
                        setDataProgram(response.body().string());

                    } catch (IOException e) {
                        e.printStackTrace();
                        setViewReload();
                    }
                }else{
                    setViewReload();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures are printed and then handled the same way as a non-success
                // response.
                progressBar.setVisibility( View.GONE);
                t.printStackTrace();
                setViewReload();
            }
        });
    }

    private void setDataProgram(String data) {
        // A default of 0 means not shown yet; writing 1 with a synchronous commit before showing
        // the tutorial means it appears only on the first load, whether that load comes from the
        // network or from saved JSON.
        int isTutorial = sharedpreferences.getInt("PROGRAM", 0);
        if(isTutorial != 1){
            editor.putInt("PROGRAM", 1);
            editor.commit();

            ((MainActivity)getActivity()).setTutorialView(R.layout.view_tutorial_program);
        }


        // A null string shows the reload view with its default text.
        if(data == null ){
            setViewReload();
        }else{

            // Handle highlight here
            try {

                // Stored before parsing, so onSaveInstanceState keeps this string whether or not
                // the parsing below succeeds.
                dataProgram  = data ;
                JSONObject json = new JSONObject(data);
                // A missing "result" object throws JSONException, which leads to the connect_error
                // reload view.
                JSONObject jsonResult = json.getJSONObject("result");
                Program program = Program.fromJson(jsonResult);

                // If the first parse returns null, the reload view is shown with its default text
                // and nothing is built.
                if(program == null){
                   setViewReload();
                }else{

                    favorite = ((Global)getActivity().getApplication()).getFavorite();

                    // When favorites exist, the result is parsed again with them merged in;
                    // otherwise the first parse is used as it is.
                    if( favorite != null){
                      program = Program.fromJson(jsonResult,favorite );
                    }


                    // The child fragment manager is used because the highlight pages are fragments
                    // nested inside this one.
                    ProgramHighlightPagerAdapter programAdapter = new ProgramHighlightPagerAdapter(getChildFragmentManager(), program.getHighlights());
                    setHighlight(programAdapter);

                    // handle content sections
                    int countCategory = program.getCategories().size();

                    for (int i = 0; i < countCategory; i++) {
                        View categoryLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_program_category, null);
                        ImageView imageCategory = (ImageView)categoryLayout.findViewById(R.id.image_category);
                        TextView title = (TextView) categoryLayout.findViewById(R.id.title_name);
                        Button btnMore = (Button) categoryLayout.findViewById(R.id.btn_more);

                        title.setTypeface(MainActivity.FONT_PPTV);
                        btnMore.setTypeface(MainActivity.FONT_PPTV);

                        // Final so that the click listener below keeps this iteration's category.
                        final ProgramCategory programCategory = program.getCategories().get(i);
                        title.setText(programCategory.getName());

                        // Example: categories 0 to 4 get the five icons in order, and a sixth
                        // category (i = 5) gets arrIconCategory[0].
                        if(i < arrIconCategory.length){
                            imageCategory.setImageResource(arrIconCategory[i]);
                        }else{
                            imageCategory.setImageResource(arrIconCategory[0]);
                        }



                        btnMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The DAO carries only the category title and id to the full-list
                                // screen, under the "dao" extra.
                                Intent intent = new Intent(getActivity() , ProgramMoreActivity.class);
                                ProgramDao dao = new ProgramDao();
                                dao.setTitle(programCategory.getName());
                                dao.setCategoryId(programCategory.getId());
                                intent.putExtra("dao", dao);
                                // The result comes back to onActivityResult here with request code
                                // RESULT_PROGRAM.
                                startActivityForResult(intent,RESULT_PROGRAM);

                            }
                        });


                        // The header is added before its row, so programLayout alternates header,
                        // row, header, row.
                        programLayout.addView(categoryLayout);

                        // handle view recyclerview
                        View listLayout = LayoutInflater.from(getActivity()).inflate(R.layout.view_recyclerview, null);
                        final RecyclerView recyclerViewList = (RecyclerView)listLayout.findViewById(R.id.recycler_view);
                        recyclerViewList.setHasFixedSize(true);

                        // For each category, every list item is scanned and kept when its category
                        // id equals this category's id; items whose id matches no category are
                        // never shown.
                        final ArrayList<ProgramList> lists = new ArrayList<ProgramList>();

                        int countList = program.getLists().size();
                        for (int c = 0; c < countList; c++) {

                            ProgramList programList = program.getLists().get(c);
                            if(programList.getCategoryId() == programCategory.getId()){
                                lists.add(programList);
                            }

                        }

                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                        recyclerViewList.setLayoutManager(mLayoutManager);
                        // Each row gets its own adapter; the field keeps only the one assigned
                        // most recently.
                        mAdapter = new ProgramAdapter(lists, getActivity());
                        recyclerViewList.setAdapter(mAdapter);

                        programLayout.addView(listLayout);


                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
                // Any JSON error shows the reload view with the connect_error text.
                setViewReload(getString(R.string.connect_error));
            }

        }
    }

    private void setHighlight(final ProgramHighlightPagerAdapter programAdapter) {
        // The views are looked up again on every call.
        indicatorLayout = (LinearLayout) getView().findViewById(R.id.indicator_layout);
        viewPager = (ViewPager) getView().findViewById(R.id.view_pager);


        // Gives a 16:9 height from the device width, dividing before multiplying; for example,
        // 1080 / 16 = 67, and 67 * 9 = 603 px.
        FrameLayout.LayoutParams _params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, MainFragment.DEVICE_WIDTH/16*9);
        viewPager.setLayoutParams(_params);

        viewPager.setAdapter(programAdapter);
        // This listener rebuilds the indicator dots and performs the wrap-around jump between the
        // edge copies and the real pages.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


                indicatorLayout.removeAllViews();
                // c is the number of real highlights, because the two edge pages are excluded.
                int c =viewPager.getAdapter().getCount()- 2 ;
                for (int i = 0; i <c ; i++) {

                    ImageView imageView = new ImageView(getContext());
                    // The dot index is compared with the raw pager position, which also counts the
                    // leading edge page.
                    if (i == viewPager.getCurrentItem()) {
                        imageView.setSelected(true);
                        imageView.setImageResource(R.drawable.ic_circle);
                        indicatorLayout.addView(imageView);
                    } else {
                        imageView.setImageResource(R.drawable.ic_circle);
                        indicatorLayout.addView(imageView);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                if (state == ViewPager.SCROLL_STATE_IDLE) {

                    // Read before any jump; this pre-jump value is also what the indicator code
                    // below compares against.
                    int position = viewPager.getCurrentItem();
                    // Example with 3 highlights, which gives 5 pages (last, 0, 1, 2, first): at
                    // rest on page 0 the pager jumps to page 3 without animation, and at rest on
                    // page 4 it jumps to page 1.
                    if (position == 0) {

                        viewPager.setCurrentItem((programAdapter.getCount() - 2), false);


                    } else if (position == programAdapter.getCount() -2 + 1) {
                        viewPager.setCurrentItem(1, false);



                    }



                     {

                        indicatorLayout.removeAllViews();
                        int c =viewPager.getAdapter().getCount()- 2 ;
                        boolean s = true ;
                        for (int i = 0; i <c ; i++) {

                            ImageView imageView = new ImageView(getContext());
                            // A dot is marked selected when its index equals the pre-jump
                            // position. When the position equals c, dot 0 is marked instead, and s
                            // stops a second dot from taking that branch. Otherwise a dot is
                            // selected when its index equals the current item at the time of the
                            // check. Example: with 3 highlights and a rest on page 3, dot 0 is
                            // marked.
                            if (i != position && !(position == c && s)  ){
                                if ( i == viewPager.getCurrentItem() ) {
                                    imageView.setSelected(true);
                                    imageView.setImageResource(R.drawable.ic_circle);
                                    indicatorLayout.addView(imageView);
                                } else {
                                    imageView.setImageResource(R.drawable.ic_circle);
                                    indicatorLayout.addView(imageView);
                                }
                            }else{
                                s = false ;
                                imageView.setSelected(true);
                                imageView.setImageResource(R.drawable.ic_circle);
                                indicatorLayout.addView(imageView);
                            }
                        }




                    }


                }

            }
        });


        // Builds the first dots before any page event, comparing each index with the current item
        // at setup time.
        indicatorLayout.removeAllViews();
        int c =viewPager.getAdapter().getCount()- 2 ;
        for (int i = 0; i <c ; i++) {

            ImageView imageView = new ImageView(getContext());
            if (i == viewPager.getCurrentItem()) {
                imageView.setSelected(true);
                imageView.setImageResource(R.drawable.ic_circle);
                indicatorLayout.addView(imageView);
            } else {
                imageView.setImageResource(R.drawable.ic_circle);
                indicatorLayout.addView(imageView);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(recyclerView != null){

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Null when no response has been stored yet, which makes initInstances request again after
        // recreation.
        outState.putString("DATA", dataProgram);
        super.onSaveInstanceState(outState);
    }




    @Override
    public void onStop() {
        super.onStop();

        // Cancels the pending request when the fragment stops.
        if(call != null)
            call.cancel();
    }

    public void setDataChange() {
        // Checks and reads from mAdapter, the last category's row adapter.
        if(mAdapter != null){
            ArrayList<ProgramList> programLists = mAdapter.getProgramLists();
            favorite = ((Global)getActivity().getApplication()).getFavorite();
            if( favorite != null){
                // The merged list returned here replaces the adapter's list.
                programLists = ProgramList.fromJson(programLists,favorite );
                mAdapter.setProgramLists(programLists);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must equal RESULT_PROGRAM for setDataChange to
        // run.
        if(RESULT_PROGRAM == requestCode){
            if(RESULT_PROGRAM == resultCode){
                setDataChange();
            }
        }
    }
}
