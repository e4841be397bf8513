/*
 * Binds the synced-devices screen: a header with the device count, one row per
 * WatchlistSynchronizeItem, and a footer with the sync actions. onCreateViewBinder picks the
 * layout and binder by view type, and any type other than header or footer gets a device row. Each
 * footer button creates a WatchlistSynchronizeManager from the binder's context, which must be the
 * hosting activity. It then hands that activity on for the QR dialog, the scanner or the desync
 * request.
 */
package de.jalnora.boersennews.market.watchlist.synchronize;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.jalnora.boersennews.R;

import serenity.layout.view.list.RecyclerView;

public class WatchlistSynchronizeListAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // header view type
            case HEADER_VIEW_TYPE:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.watchlist_synchronize_header, parent, false);
                return new WatchlistSynchronizeListAdapter.HeaderViewBinder(headerView);
            // footer view type
            case FOOTER_VIEW_TYPE:
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.watchlist_synchronize_footer, parent, false);
                return new WatchlistSynchronizeListAdapter.FooterViewBinder(footerView);
            // Every other view type, including ordinary rows, falls to the device row layout.
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.watchlist_synchronize_item, parent, false);
                return new WatchlistSynchronizeListAdapter.ViewBinder(view);
        }

    }

    public static class FooterViewBinder extends RecyclerView.ViewBinder {

        /**
         * Shown only while at most one device is synced, in place of the desync button.
         */
        final ImageView scanImageView;
        Button desyncButtonView;

        /**
         * desyncButtonView is assigned inside setDesynchronizeButton, so that call must stay in
         * the constructor for onBindDataItem to find it.
         */
        public FooterViewBinder(View itemView) {
            super(itemView);

            scanImageView = (ImageView) itemView.findViewById(R.id.scan_image);
            setQrCodeButton();
            setSynchronizeButton();
            setDesynchronizeButton();
        }

        @Override
        public void onBindDataItem(Context context, Object data, int position, int menuViewId) {
            // The bound data is the device count as an Integer; for example 2 shows the desync
            // button and hides the scan image, while 1 or 0 does the reverse.
            int devices = (int) data;

            if (devices > 1) {
                desyncButtonView.setVisibility(View.VISIBLE);
                scanImageView.setVisibility(View.GONE);
            } else {
                desyncButtonView.setVisibility(View.GONE);
                scanImageView.setVisibility(View.VISIBLE);
            }
        }
        
        protected void setQrCodeButton() {
            Button qrcodeButton = (Button) itemView.findViewById(R.id.show_qr_code);
            qrcodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showQrCode();
                }
            });
        }

        protected void setSynchronizeButton() {
            Button scanButton = (Button) itemView.findViewById(R.id.scan_qr_code);
            scanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    synchronizeWatchlist();
                }
            });
        }

        protected void setDesynchronizeButton() {
            desyncButtonView = (Button) itemView.findViewById(R.id.desync);
            desyncButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    desynchronizeWatchlist();
                }
            });
        }

        public void synchronizeWatchlist() {
            WatchlistSynchronizeManager watchlistSynchronizeManager = new WatchlistSynchronizeManager(getContext());
            // The manager keeps only the application context, so the activity is passed
            // separately. The scanner is launched with QR_SCAN_REQUEST_CODE, or installQrScanner
            // is called when none is installed.
            watchlistSynchronizeManager.scanQrCode((Activity) getContext());
        }

        public void desynchronizeWatchlist() {
            WatchlistSynchronizeManager watchlistSynchronizeManager = new WatchlistSynchronizeManager(getContext());
            // The context must implement WatchlistDesynchronizeCallbacks, as it receives the
            // success or error of the request.
            watchlistSynchronizeManager.desynchronize((WatchlistDesynchronizeCallbacks) getContext());
        }

        public void showQrCode() {
            WatchlistSynchronizeManager watchlistSynchronizeManager = new WatchlistSynchronizeManager(getContext());
            // The dialog shows the code built by getCode from this device's encoded id and the app
            // id.
            watchlistSynchronizeManager.openQrCodeDialog((Activity) getContext());
        }

    }

    public static class HeaderViewBinder extends RecyclerView.ViewBinder {
        public TextView headerView;

        public HeaderViewBinder(View itemView) {
            super(itemView);
            headerView = (TextView) itemView.findViewById(R.id.header);
        }

        @Override
        public void onBindDataItem(Context context, Object item, int position, int menuViewId) {
            String headerText = getString(R.string.watchlist_sync_header);
            // Any %count% in the header string is replaced with the bound item as text, so 3
            // becomes "3"; without the placeholder the text is shown unchanged.
            headerText = headerText.replace("%count%", String.valueOf(item));
            headerView.setText(headerText);
        }
    }

    public class ViewBinder extends RecyclerView.ViewBinder {
        public TextView deviceNameView;

        public ViewBinder(View view) {
            super(view);
            deviceNameView = (TextView) view.findViewById(R.id.deviceName);
        }


        @Override
        public void onBindDataItem(Context context, Object item, int position, int menuViewId) {
            WatchlistSynchronizeItem synchronizeItem = (WatchlistSynchronizeItem) item;

            String customerName = "";

            // org.json's optString turns a JSON null into the text "null", so both that and a Java
            // null leave the suffix empty. For example, "1. Tablet" with customer "Home" shows "1.
            // Tablet (Home)".
            if (synchronizeItem.getCustomerName() != null && !synchronizeItem.getCustomerName().equals("null")) {
                customerName = " (" + synchronizeItem.getCustomerName() + ")";
            }
            deviceNameView.setText(synchronizeItem.getDeviceName() + customerName);
        }
    }

}
