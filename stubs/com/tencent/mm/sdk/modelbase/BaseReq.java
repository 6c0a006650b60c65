// Stand-in for WeChat's SDK: a request from the WeChat app.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
