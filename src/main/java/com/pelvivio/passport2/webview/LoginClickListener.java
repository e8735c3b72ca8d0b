/*
 * Click handler that retries a page in a LoginFragment: it hides the fragment's error view and
 * loads the stored value again.
 */
package com.pelvivio.passport2.webview;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final LoginFragment fragment;
    public final String value;

    public LoginClickListener(LoginFragment fragment,String value,int action){
        this.action = action;
        this.fragment = fragment;
        this.value = value;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both branches run the same steps, so any action value hides the error view and calls
        // loadPage with value.
        switch (this.action){
            case 0:{
                LoginFragment loginFragment = this.fragment;
                loginFragment.errorView.setVisibility(View.GONE);
                loginFragment.loadPage(this.value);
            }break;
            default:{
                LoginFragment loginFragment = this.fragment;
                loginFragment.errorView.setVisibility(View.GONE);
                loginFragment.loadPage(this.value);
            }break;
        }

    }
}
