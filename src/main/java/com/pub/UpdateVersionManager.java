/*
 * Compares a version number supplied by the server with the app's BuildConfig.VERSION_CODE. When
 * the server's is higher, it shows a dialog offering to open the download address.
 */
package com.pub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.main.BuildConfig;

/**
 * 版本更新：服务器版本高于当前版本时提示下载
 */
public class UpdateVersionManager {
    /**
     * Used both to build the AlertDialog and to start the viewer, so it must be a context that can
     * show dialogs, such as an Activity.
     */
    private Context mContext;

    public UpdateVersionManager(Context context) {
        this.mContext = context;
    }

    /**
     * 检查更新
     *
     * @param downUrl       下载地址
     * @param serverVersion 服务器上的版本号
     */
    public void checkUpdateInfo(String downUrl, int serverVersion) {
        // The comparison is strictly greater: an equal or older server version shows nothing.
        if (serverVersion > BuildConfig.VERSION_CODE) {
            showNoticeDialog(downUrl);
        }
    }

    private void showNoticeDialog(final String downUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件版本更新");
        builder.setMessage("有最新的软件包，请下载更新");
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // ACTION_VIEW hands the URL to whichever app handles it; no download happens in
                // this class.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl)));
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
