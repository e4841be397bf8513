/*
 * Renders a StockCompanyProfileItem into one recycler cell with description, branch, market
 * capitalization and share count text views. The factory's isFullSize flag is copied into each
 * ViewBinder when it is created, so it must be set before the list creates its binders. The flag
 * chooses between the full HTML description with whole-number figures and a tag-stripped short
 * description with compact figures. Each bind runs the four setters in a fixed order on the bound
 * item.
 */
package de.jalnora.boersennews.market.stock.detail.basedata.companyProfile;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.stock.detail.format.Format;

import serenity.data.conversion.CurrencyConverter;
import serenity.data.conversion.NumberConverter;
import serenity.layout.view.list.RecyclerView;

public class StockCompanyProfileViewFactory implements RecyclerView.ViewBinderFactory {

    public static final int VIEW_TYPE = 501;
    public static final String EMPTY_TEXT = "n.A";
    public static final String EMPTY_NUMBER = "-";
   
    /**
     * Changing this after binders exist has no effect on them, since each binder keeps its own
     * copy.
     */
    private boolean isFullSize = false;

    public void setIsFullSize(boolean isFullSize) {
        this.isFullSize = isFullSize;
    }
    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_stock_company_profile, parent, false);
        return new ViewBinder(view, isFullSize);
    }


    public class ViewBinder extends RecyclerView.ViewBinder {

        StockCompanyProfileItem companyItem;
        TextView headerView;
        TextView shortDescription;
        TextView branch;
        TextView marketCapitalization;
        TextView numbersOfShare;
        boolean isFullSize = false;

        public ViewBinder(View convertView, boolean isFullSize) {
            super(convertView);
            this.isFullSize = isFullSize;
            shortDescription = (TextView) convertView.findViewById(R.id.shortDescriptionValue);
            branch = (TextView) convertView.findViewById(R.id.branchValue);
            marketCapitalization = (TextView) convertView.findViewById(R.id.marketCapitalizationValue);
            numbersOfShare = (TextView) convertView.findViewById(R.id.numbersOfSharesValue);
            headerView = (TextView) convertView.findViewById(R.id.branchKey);
        }

        @Override
        public void onBindDataItem(Context context, Object dataItem, int viewType, int position) {

            // An exception from any setter is caught and ignored, so the setters after it are
            // skipped and their views keep the text they held before.
            companyItem = (StockCompanyProfileItem) dataItem;
            try {
            setDescription();
            setBranch();
            setMarketCapitalization();
            setNumbersOfShare();
            }
            catch (Exception e){
            	
            }
        }

        protected void setDescription() {
        	// Stays empty, and so shows EMPTY_TEXT, whenever the full description list is empty,
        	// even if a short description exists.
        	String description = "";
            if (companyItem.getFullDescriptionList().size() > 0) {
            	if (!isFullSize)
            	{
            		if (companyItem.getShortDescriptionList().size() > 0)
            			description = removeTags((String)companyItem.getShortDescriptionList().getValueList().get(0));
            	}
            	if (isFullSize)
            	{
            		if (companyItem.getFullDescriptionList().size() > 0)
            			description = (String) companyItem.getFullDescriptionList().getValueList().get(0);
            	}
            }
            // The literal text "null" is treated the same as a missing description.
            if (description.isEmpty() || description.equals("null")) {
                shortDescription.setText(EMPTY_TEXT);
            } else {
                shortDescription.setText(Html.fromHtml(description));
            }
        }

        protected void setBranch() {
            String branchVal = EMPTY_TEXT;
            headerView.setText(R.string.branch);
            // When the branch list is empty the branch view is not set here and keeps its previous
            // text.
            if (companyItem.getBranchList().size() > 0) {
                branchVal = (String) companyItem.getBranchList().getValueList().get(0);
                if (branchVal.isEmpty() || branchVal.equals("null"))
                {
                	branch.setText(EMPTY_TEXT);
                }
                else
                	branch.setText(branchVal);
            }
        }

        protected void setMarketCapitalization() {
            // When the builder set no capitalization item the view shows EMPTY_NUMBER.
            if (companyItem.getMarketCapitalization() == null) {
                marketCapitalization.setText(EMPTY_NUMBER);
                return;
            }
            String capitalization = companyItem.getMarketCapitalization().getValue();
            String currency = CurrencyConverter.toSymbol(companyItem.getMarketCapitalization().getCurrency());
            String formatedCapitalization = EMPTY_NUMBER;
            // Full size needs both a value and a currency symbol and prints the value with zero
            // decimals followed by a space and the symbol; the compact form below ignores the
            // currency.
            if (isFullSize){
                if (capitalization.isEmpty() || capitalization.equals("null") || currency.isEmpty() || currency.equals("null"))
                {
                	 formatedCapitalization = EMPTY_NUMBER;
                }
                else
                	 formatedCapitalization =  NumberConverter.format(capitalization, 0) + " " + currency;
               
            }
            else {
                if (capitalization.isEmpty() || capitalization.equals("null"))
                   formatedCapitalization = EMPTY_NUMBER;
                else formatedCapitalization = Format.getDimensionFormatedByDimensionDecimal(capitalization,2, Format.getDimensionDecimal(capitalization), true);
            }
            marketCapitalization.setText(formatedCapitalization);
        }

        public void setNumbersOfShare(){
            String numberOfShare = EMPTY_NUMBER;
            // The first value must exist and must not be the literal text "null"; otherwise
            // EMPTY_NUMBER is shown. Both formats append the R.string.piece text.
            if (companyItem.getNumberOfSharesList().size() > 0 && !companyItem.getNumberOfSharesList().getValueList().get(0).equals("null")) {
                numberOfShare = (String) companyItem.getNumberOfSharesList().getValueList().get(0);
                if (isFullSize){
                	String formatedNumberOfShare = NumberConverter.format(numberOfShare, 0) + getContext().getString(R.string.piece) ;
                    numbersOfShare.setText(formatedNumberOfShare);
                }
                else {
                	String formatedNumberOfShare = Format.getDimensionFormatedByDimensionDecimal(numberOfShare, 2, Format.getDimensionDecimal(numberOfShare), true) + getContext().getString(R.string.piece);
                    numbersOfShare.setText(formatedNumberOfShare);
                }
            }
            else
            {
            	numbersOfShare.setText(EMPTY_NUMBER);
            }
        }
        
        /**
         * Removes each "<...>" span in turn, leftmost first. For "<b>Bank</b> AG" the first pass
         * cuts indices 0 to 2, giving "Bank</b> AG", the second cuts 4 to 7, giving "Bank AG", and
         * the third finds no "<" and ends the loop.
         */
        protected String removeTags(String value)
        {
        	String tmpLongDesc = value;
            int tagStart = 0;
            while(tagStart!=-1)
            { 
            	tagStart = tmpLongDesc.indexOf("<");
            	// When no "<" remains, tagStart is -1 and the search starts at index 0; neither
            	// branch then changes the text and the loop ends on its condition or on the break.
            	int tagEnd = tmpLongDesc.indexOf(">", tagStart);
            	if (tagStart!=-1 && tagEnd!=-1)
            	{
                
                	tmpLongDesc = tmpLongDesc.substring(0, tagStart).concat(tmpLongDesc.substring(tagEnd+1, tmpLongDesc.length()));
            	}
            	else if (tagEnd == -1)
            	{
            		// an unclosed "<" is left as plain text
            		break;
            	}
            }
            
            return tmpLongDesc.toString();
        }
    }

}
