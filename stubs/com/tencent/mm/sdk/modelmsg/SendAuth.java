// Stand-in for WeChat's SDK: the answer to a login.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
	public static class Resp extends BaseResp {
		public String code, state, country, lang;

		public Resp() {
			super(ConstantsAPI.COMMAND_SENDAUTH);
		}
	}
}
