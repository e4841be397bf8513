/*
 * Shows a single-choice dialog for picking the notification type filter, then reports the chosen
 * type string to a listener. The dialog lists ALL first, followed by the savable types, each shown
 * by its localized label.
 */
package de.jalnora.boersennews.notification;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.app.dialog.SingleChoiceDialog;

import de.jalnora.boersennews.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationFilterDialog {
    Context context;

    public NotificationFilterDialog(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NotificationFilterDialog with(Context context) {
        return new NotificationFilterDialog(context);
    }

    public void show(FragmentManager fragmentManager, String currentType, OnFilterSelectListener listener) {
        ArrayList<String> nameList = new ArrayList<>();

        List<String> typeList = NotificationContentType.getSavableTypeList();
        // ALL is added at index 0. This keeps typeList and nameList aligned, so the same index
        // picks a label and its type.
        typeList.add(0, NotificationContentType.ALL);

        // When currentType is null or not in the list, the dialog preselects index 0, which is
        // ALL. For example, "topics" sits after "all" and "website", so it gives index 2.
        int index = 0;
        for (int i = 0; i < typeList.size(); i++) {
            String type = typeList.get(i);
            nameList.add(NotificationContentType.getFilterName(context, type));

            if (type.equals(currentType)) {
                index = i;
            }
        }

        SingleChoiceDialog.create(context.getString(R.string.notification_select_filter))
            .setItems(nameList, index, which -> listener.onSelected(typeList.get(which)))
            .show(fragmentManager);
    }

    public interface OnFilterSelectListener {
        void onSelected(String type);
    }
}
