package com.drabeto.keyboard.romantic;

import android.content.Context;
import android.view.View;

public final class ViewExtractor {

    public static View getPopupView(Context context){

        View view = View.inflate(context,R.layout.popup_preview_layout,null);

        return view;
    }

    public static View getCandidateView(Context context){
        View candidateView = View.inflate(context,R.layout.horizontal_candidate_view,null);

        return candidateView;
    }
}
