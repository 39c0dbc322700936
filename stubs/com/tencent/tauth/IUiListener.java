// Stand-in for the QQ open SDK (com.tencent.tauth): receiver of the QQ app's answer to a share.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
