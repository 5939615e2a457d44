/*
 * Shows SDK log events as text rows in a LinearLayout. write registers one listener on DeviceInfo
 * that turns each network, log type and ssid triple into a HistoryItem and appends a coloured row
 * on the UI thread. erase removes the rows, and detach also unregisters the listener. The listener
 * slot is global, so the board that called write last receives every line.
 */
package ad.helper.openbidding.initialize.testtool.view.mediation;

import ad.helper.openbidding.initialize.testtool.model.mediation.HistoryItem;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilatec.sdk.userinfo.DeviceInfo;
import com.prilatec.sdk.userinfo.LogListener;

public class HistoryBoard {

    private Activity mActivity;
    private Context mContext;
    private LinearLayout layout = null;

    public HistoryBoard(Activity activity, LinearLayout historyBoard) {
        this.mActivity = activity;
        // Rows are built with the application context, while the activity is kept only to post
        // work to its UI thread.
        this.mContext = activity.getApplicationContext();
        this.layout = historyBoard;
    }

    public void detach(){
        erase();
        DeviceInfo.setLogListener(null);
    }

    // 히스토리 보드 초기화하는 메소드
    public void erase(){
        layout.removeAllViews();
    }

    //히스토리, 보드 생성, 로그 리스너를 추가해서 로딩, 표시 등등 정보를 받아와서 해당 정보로 히스토리보드 생성
    public void write(){
        // Setting a new listener takes the single slot, so repeated restarts do not stack
        // listeners.
        DeviceInfo.setLogListener(new LogListener() {
            @Override
            public void onRead(String networkName, String logType, String ssid) {
                HistoryItem item = new HistoryItem();
                item.setNetworkName(networkName);
                item.setLogType(logType);
                item.setSsid(ssid);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Views may only be changed on the UI thread, so the row is created and
                        // added there.
                        TextView lineView = new TextView(mContext);

                        lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        lineView.setText(item.toString());
                        lineView.setTextColor(item.getRandomColor());
                        layout.addView(lineView);
                    }
                });
            }
        });
    }
}
