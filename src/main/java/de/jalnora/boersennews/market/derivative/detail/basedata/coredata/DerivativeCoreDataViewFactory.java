/*
 * Renders the core data list as one vertical LinearLayout row that holds a key/value cell for each
 * entry. The factory creates only the empty container. onBindDataItem clears it and inflates a
 * fresh cell for each item on every bind. Any value that passes the English date check is first
 * converted to German date format.
 */
package de.jalnora.boersennews.market.derivative.detail.basedata.coredata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.jalnora.boersennews.R;

import serenity.data.conversion.DateConverter;
import serenity.data.validation.DateValidator;
import serenity.layout.view.list.RecyclerView;

public class DerivativeCoreDataViewFactory implements RecyclerView.ViewBinderFactory{

    /**
     * The fragment adds the core data list with this type, and DerivativeBaseDataViewFactory's
     * switch dispatches on it, so both sides must use this same constant.
     */
    public static final int VIEW_TYPE = 120;

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        return new ViewBinder(linearLayout);
    }

    public static class ViewBinder extends RecyclerView.ViewBinder {

        public ViewBinder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindDataItem(Context context, Object itemData, int viewType, int position) {
            // For any other data type the row is left as it was.
            if (itemData instanceof DerivativeCoreDataList){
                DerivativeCoreDataList derivativeCoreDataList = (DerivativeCoreDataList) itemData;
                ((ViewGroup)itemView).removeAllViews();

                for (DerivativeCoreDataItem derivativeCoreDataItem : derivativeCoreDataList){
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    ViewGroup parent = (ViewGroup) itemView;

                    // attachToRoot is false, so the parent only supplies layout params here. The
                    // cell is attached by the addView call below.
                    LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.cell_derivative_key_value, parent, false);

                    TextView textViewKey = (TextView) itemLayout.findViewById(R.id.coreDataKey);
                    TextView textViewValue = (TextView) itemLayout.findViewById(R.id.coreDataValue);

                    textViewKey.setText(derivativeCoreDataItem.getKey());
                    textViewValue.setText(getConvertedValue(derivativeCoreDataItem.getValue()));


                    ((ViewGroup)itemView).addView(itemLayout);
                }
            }
        }

        /**
         * A value that is not recognized as an English date is returned unchanged.
         */
        protected String getConvertedValue(String value){
            String convertedValue = value;
            if (DateValidator.isEnglishDate(value)){
                convertedValue = DateConverter.toGerman(value);
            }
            return convertedValue;
        }
    }
}
