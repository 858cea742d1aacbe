package com.tordetix.yynsdkdemo;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取assets下的配置文件
 */
public class AssetsTool {
    private static final String TAG = "AssetsTool";
    private static final AssetsTool instance = new AssetsTool();

    private AssetsTool() {
    }

    public static AssetsTool getInstance() {
        return instance;
    }

    /**
     * @param assetPath assets下的路径，如 yynsdk/config/sdkconf.xml
     * @return 文件的全部文本，读取失败返回空串
     */
    public String getAssetConfigs(Context context, String assetPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "读取配置失败：" + assetPath, e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
