/* Stand-in for the QQ sign-in SDK (not served by any registry): the callback the SDK reports to. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
