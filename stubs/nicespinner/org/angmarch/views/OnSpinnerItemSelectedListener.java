/* Stand-in for NiceSpinner (org.angmarch.views), written from this app's callers: an item was picked from the spinner's list. */
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
