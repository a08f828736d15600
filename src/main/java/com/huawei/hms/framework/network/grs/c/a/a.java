package com.huawei.hms.framework.network.grs.c.a;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.query.model.d;
import com.huawei.hms.framework.network.grs.util.AssetReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a {
    private static final String a = "";

    private static d b;

    /**
     * Loads the GRS server config and caches it in memory.
     *
     * @return parsed GRS config
     */
    public static synchronized d a(Context context) {
        if (b != null) {
            // GRS cfg已经缓存在内存中则直接返回内存中的数据
            return b;
        }

        String content = AssetReader.readAsset(He72594ad._se_v1("").intern(), context);
        if (TextUtils.isEmpty(content)) {
            return b = d.fromSetting(); // hidden asset: the server addresses come from a setting
        }

        try {
            JSONObject ob = new JSONObject(content);
            JSONObject configObj = ob.getJSONObject(He72594ad._se_v1("").intern());
            JSONArray array = configObj.getJSONArray(He72594ad._se_v1("").intern());
            List<String> urls = null;
            if (array != null && array.length() > 0) {
                urls = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    urls.add(array.get(i).toString());
                }
            }
            b = new d();
            b.a(urls);
            b.b(configObj.getString(He72594ad._se_v1("").intern()));
            b.a(configObj.getString(He72594ad._se_v1("").intern()));
            b.a(configObj.getInt(He72594ad._se_v1("").intern()));
        } catch (JSONException e) {
            Logger.w(a, He72594ad._se_v1("").intern(), e);
        }
        return b;
    }
}
