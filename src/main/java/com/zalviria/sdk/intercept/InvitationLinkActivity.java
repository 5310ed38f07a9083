package com.zalviria.sdk.intercept;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Sdk;

public class InvitationLinkActivity extends Activity {

    private String url = "";
    private String csToken = "";
    private JSONObject validationData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        String jsonstr = "";
        Uri intentUri = null;
        JSONObject jsonObj = null;

        Intent intent = getIntent();

        if(intent!=null)
        {
            intentUri = intent.getData();
            if(intentUri != null)
            {
                Log.d("InvitationLink", intentUri.toString());
                jsonstr = intentUri.toString();
                int indexqvmark = jsonstr.lastIndexOf("?") + 1;
                String jsonString = "{\"";
                for (int i = indexqvmark; i < jsonstr.length(); i++) {
                    if (jsonstr.charAt(i) == '=')
                        jsonString += "\":\"";
                    else if (jsonstr.charAt(i) == '&')
                        jsonString += "\",\"";
                    else
                        jsonString += jsonstr.charAt(i);
                }
                jsonString += "\"}";
                jsonstr = jsonString;
            }
        }

        try {
            jsonObj = new JSONObject(jsonstr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        if(jsonObj!=null) {
            int dt = jsonObj.optInt("dt",0);

            String valid_task_url = "";
            String validation_data = "";
            try {
                valid_task_url = URLDecoder.decode(jsonObj.optString("wu",""), "UTF-8");
                validation_data = URLDecoder.decode(jsonObj.optString("vl",""), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            this.url = valid_task_url;

            JSONObject vData = null;
            try {
                if (validation_data.length() > 0)
                    vData = new JSONObject(validation_data.substring(1, validation_data.length()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.validationData = vData;
            if (vData != null) {
                csToken = vData.optString("cs","");
                String encodedStr = new String(Base64.encode(csToken.getBytes(), Base64.DEFAULT));
                csToken = encodedStr.trim();
            }
        }

        Intent i = getPackageManager().getLaunchIntentForPackage(
                getApplicationInfo().packageName);

        if (i != null) {
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(i);
        }
        else
            Log.d("InvitationLinkActivity", "the application launch Intent not found");

        if (this != null) {
            Sdk.reset();
            Sdk.openInvitation(this, csToken, url, validationData);

        }
        finish();
    }

}
