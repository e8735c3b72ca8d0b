/*
 * Displays an HTML page read from the app's assets in a WebView. newInstance puts the page name,
 * title resource and fragment tag in the arguments bundle. onCreateView reads these arguments,
 * loads the asset as text, fills or strips two placeholder markers, and hands the result to the
 * WebView. onResume then uses the stored title resource for the screen title.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.logger.ActiveLog;

import d.a.a.b.m.BaseFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

/**
 * This Fragment is used to display HTML page
 */
public class WebViewFragment extends BaseFragment {

    public static final String TAG = WebViewFragment.class.getSimpleName();

    private static final String ARGS_TITLE_RES_ID = "ARGS_TITLE_RES_ID";
    private static final String ARGS_PAGE = "ARGS_PAGE";
    private static final String ARGS_FRAGMENT_TAG = "ARGS_FRAGMENT_TAG";

    public int titleResId;
    public String page;

    public WebViewFragment() {
    }

    /**
     * Packs the values into arguments so they come back if the system recreates the fragment;
     * onCreateView reads them back under the same keys.
     */
    public static WebViewFragment newInstance(int titleResId, String pageName, int fragmentTag) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_TITLE_RES_ID, titleResId);
        args.putString(ARGS_PAGE, pageName);
        args.putInt(ARGS_FRAGMENT_TAG, fragmentTag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This method simply reads the contents of an Asset file to a String.
     */
    public final String readAsset2(String assetName) {
        BufferedReader in = null;
        InputStream inputStream = null;
        StringWriter sw = new StringWriter();
        char[] buffer = new char[1024];
        try {
            // Needs the fragment to be attached, since the assets come from the host activity.
            AssetManager mngr = getActivity().getAssets();
            inputStream = mngr.open(assetName);
            in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            int nRead = 0;
            // Reads in chunks of up to 1024 chars; only the nRead chars filled by each read are
            // written, so a short final chunk adds no stale characters.
            while ((nRead = in.read(buffer)) != -1) {
                sw.write(buffer, 0, nRead);
            }
            return sw.toString();
        } catch (IOException exc) {
            // Any open or read error is logged and turned into an empty string, so callers get no
            // exception and the page shows no content.
            ActiveLog.e(TAG, "readAsset(\"" + assetName + "\")", exc);
            return "";
        } finally {
            // close all streams that were opened
            try {
                if (inputStream != null)
                    inputStream.close();
                if (in != null)
                    in.close();
                sw.close();
            } catch (IOException e) {
                ActiveLog.e(TAG, "failure in finally block", e);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup containerView, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.v3_fragment_webview, containerView, false);

        titleResId = getArguments().getInt(ARGS_TITLE_RES_ID);
        page = getArguments().getString(ARGS_PAGE);
        fragmentTag = getArguments().getInt(ARGS_FRAGMENT_TAG);

        // With no page argument, the layout is returned without loading anything into the WebView.
        if (page != null) {
            String htmlString = readAsset2(page);
            // replace $THIRD_PARTY$
            if (htmlString.contains("$THIRD_PARTY$")) {
                // The license file is inserted only if it reads as non-empty; otherwise the marker
                // stays in the page text.
                String content = readAsset2("third_party_licenses.html");
                if (!TextUtils.isEmpty(content)) {
                    htmlString = htmlString.replace("$THIRD_PARTY$", content);
                }
            }
            //replace $GOOGLE_LICENSES$
            if (htmlString.contains("$GOOGLE_LICENSES$")) {
                // This marker is removed rather than filled.
                htmlString = htmlString.replace("$GOOGLE_LICENSES$","");
            }
            WebView webView = (WebView) view.findViewById(R.id.htmlView);
            webView.setHorizontalScrollBarEnabled(false);
            // The markup is passed in as a string with a null base URL, so the page is not loaded
            // from any file or network address.
            webView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initState();
        updateActionBar();
        setTitle(titleResId);
        trackScreenView();
        // Throws NullPointerException if the base fragment still has no presenter after initState.
        if (getPresenter() == null) {
            throw new NullPointerException();
        }
        if (getPresenter() == null) {
            throw new NullPointerException();
        }
    }

    @Override
    public void onStop() {
        releasePresenter();
        super.onStop();
    }
}
