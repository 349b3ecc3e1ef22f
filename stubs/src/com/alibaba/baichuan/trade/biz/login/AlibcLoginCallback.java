// Plain stand-in of the alibaba baichuan login callback for this project: what a sign-in or
// sign-out reports back.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {

    void onSuccess(int loginResult);

    void onFailure(int code, String message);
}
