/*
 * AlertDialog builder whose list rows come from a string array resource. setArray copies each
 * string into an ArrayAdapter that uses the layout_list_dialog row. It attaches that adapter with
 * the given click listener and returns the builder, so calls can be chained before show.
 */
package net.obdanor.template.utilities;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

import net.obdanor.template.R;

public class ListDialog extends AlertDialog.Builder {

    ListDialog(@NonNull Context context) {
        super(context);
    }

    public ListDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }


    /**
     * The listener's which argument is the tapped row position, which is the index in the array
     * resource.
     */
    ListDialog setArray(@ArrayRes int array, DialogInterface.OnClickListener onClickListener) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.layout_list_dialog);

        String[] inputArray = getContext().getResources().getStringArray(array);
        for (String stringie : inputArray) {
            arrayAdapter.add(stringie);
        }

        this.setAdapter(arrayAdapter, onClickListener);
        return this;
    }
}
