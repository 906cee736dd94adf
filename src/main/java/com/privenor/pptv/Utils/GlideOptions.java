package com.privenor.pptv.Utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * The RequestOptions type GlideRequests keeps as its default options; it adds nothing to
 * RequestOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
