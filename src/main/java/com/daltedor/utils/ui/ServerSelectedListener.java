/*
 * Both selection callbacks have empty bodies, so choosing or clearing a spinner item runs nothing
 * in this class.
 */
package com.daltedor.utils.ui;

import android.view.View;
import android.widget.AdapterView;

public final class ServerSelectedListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }
}
