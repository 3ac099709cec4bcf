/*
 * Inflates the popup preview and candidate bar layouts without a parent, so callers attach the
 * views themselves.
 */
package com.drabeto.keyboard.romantic;

import android.content.Context;
import android.view.View;

public final class ViewExtractor {

    public static View getPopupView(Context context){

        return View.inflate(context,R.layout.popup_preview_layout,null);
    }

    public static View getCandidateView(Context context){
        return View.inflate(context,R.layout.horizontal_candidate_view,null);
    }
}
