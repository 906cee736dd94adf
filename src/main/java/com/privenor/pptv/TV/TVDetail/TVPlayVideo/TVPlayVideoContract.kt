/*
 * Pairs a presenter request for one episode's detail with the view callback that receives it.
 */
package com.privenor.pptv.TV.TVDetail.TVPlayVideo

import com.privenor.pptv.Model.Model

interface TVPlayVideoContract {

    interface View {

        fun TvVideoSuccess(it: Model.ProgramEpisodeDetail)

    }

    interface Presenter {

        fun getTvVideo(id: Int, ep_id: Int, mcc: String, mnc: String, iso: String)

    }

}
