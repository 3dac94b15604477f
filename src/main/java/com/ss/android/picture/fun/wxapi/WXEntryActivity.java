/*
 * Handles share-result callbacks after the base class has seen them. A successful SendMessageToWX
 * response finishes the matching EditHelper transaction, and a send failure shows a toast. Other
 * error codes and other response types do nothing more.
 */
package com.ss.android.picture.fun.wxapi;

import android.widget.Toast;

import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.util.EditHelper;
import com.ss.android.sdk.web.WeChatBaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WXEntryActivity extends WeChatBaseActivity{
	
	public WXEntryActivity(){
		super();
	}
	
	@Override
	public void onResp(BaseResp resp) {
		super.onResp(resp);
		if (resp instanceof SendMessageToWX.Resp) {
				if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
					EditHelper helper = EditHelper.getInstance();
					// A response whose transaction id EditHelper does not hold as pending is
					// ignored.
					if(helper.hasPendingTransaction(resp.transaction)) {
						helper.handleTransaction(this, resp.transaction);
					}
				} else if (resp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
					Toast.makeText(this, R.string.share_err_wx_not_avaliable, Toast.LENGTH_SHORT).show();
				}
		}
	}
	
}
