/*
 * Membership purchase screen: it loads the plans from the server, splits them into a VIP and an
 * SVIP list, shows one tier in a RecyclerView and pays for the chosen plan by WeChat or Alipay.
 * onCreate reads which tier to open, then loadMemberList fills both lists and picks the starting
 * tab. Tab and item clicks keep payType, selectedIndex and selectedMemberId in step with the list
 * on screen. The pay button runs requestPay, which has the server check the member id before
 * payWithChosenMethod starts a WeChat or Alipay request. Alipay results come back through a worker
 * thread and payResultHandler.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.CheckPayEntry;
import cn.alvorix.serveartlets.model.PayResult;
import cn.alvorix.serveartlets.model.VipPayClassEntry;
import cn.alvorix.serveartlets.model.VipPayClassNetEntry;
import cn.alvorix.serveartlets.ui.adapter.VipPayAdapter;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.utils.AppManager;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.utils.SignUtils;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.ToastUtils;
import cn.alvorix.serveartlets.wxapi.AliPayEntry;
import cn.alvorix.serveartlets.wxapi.WxPayEntry;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipPayActivity extends BaseVipActivity {

	@InjectView(R.id.tv_left)
	TextView tvLeft;
	@InjectView(R.id.view_left)
	View viewLeft;
	@InjectView(R.id.tv_right)
	TextView tvRight;
	@InjectView(R.id.view_right)
	View viewRight;
	@InjectView(R.id.rv_list)
	RecyclerView rvList;
	@InjectView(R.id.tv_enroll_money)
	TextView tvEnrollMoney;
	@InjectView(R.id.img_wx)
	ImageView imgWx;
	@InjectView(R.id.img_ali)
	ImageView imgAli;
	@InjectView(R.id.btn_vip_pay)
	Button btnVipPay;
	@InjectView(R.id.img_agreement)
	ImageView imgAgreement;
	private VipPayAdapter payAdapter;
	/**
	 * vipList holds plans with mtype 1 and svipList holds all others. Both are filled only by a
	 * successful load and are never cleared here.
	 */
	private List<VipPayClassEntry> vipList;
	private List<VipPayClassEntry> svipList;
	/**
	 * currentList is a fresh list holding the same entry objects as the tier shown. Selection
	 * flags set through it therefore change that tier's entries too.
	 */
	private List<VipPayClassEntry> currentList;
	/**
	 * Position in currentList of the highlighted plan; showClassList resets it to 0 each time a
	 * list is shown.
	 */
	private int selectedIndex;
	/**
	 * 0 while the VIP tier is shown and 1 for SVIP. It decides whether a tab click is a change and
	 * which status screen opens after an Alipay payment.
	 */
	private int payType;
	private MyDialog loadingDialog;
	/**
	 * Member id sent with every pay request. It is 0 until a list has loaded and while the tier
	 * shown has no plan, and the pay button does nothing while it is 0.
	 */
	private int selectedMemberId;
	/**
	 * Chosen payment channel, WeChat when true. It starts true, but the pay button stays disabled
	 * until a channel row is tapped.
	 */
	private boolean isWxPay;
	private boolean isSvip;
	private WxPayEntry.ClientBodyBean wxClientBody;
	private String orderInfo;
	/**
	 * The pay button is enabled only when agreementChecked and payMethodChosen are both true;
	 * onCreate starts them at true and false.
	 */
	private boolean agreementChecked;
	private boolean payMethodChosen;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_pay);
		ButterKnife.inject(this);
		loadingDialog = new MyDialog(this);
		btnVipPay.setEnabled(false);
		imgAgreement.setBackgroundResource(R.drawable.checkbox_selected);
		agreementChecked = true;
		payMethodChosen = false;
		// The tier flag must be read before loadMemberList, because its callback uses isSvip to
		// choose the starting tab.
		initVipFlag();
		initLists();
		loadMemberList();
	}

	private void initVipFlag() {
		Intent intent = getIntent();
		String vip = intent.getStringExtra("vip");
		// Any extra other than "vip" opens the SVIP tier; VipStateActivity passes "vip", so it
		// lands on the VIP tab.
		if (vip.equals("vip")) {
			isSvip = false;
		} else {
			isSvip = true;
		}
	}

	private void initLists() {
		vipList = new ArrayList<>();
		svipList = new ArrayList<>();
		isWxPay = true;
	}

	@OnClick({R.id.back, R.id.rl_Vip, R.id.rl_Svip, R.id.rl_wx_pay, R.id.rl_ali_pay, R.id.btn_vip_pay, R.id.img_agreement, R.id.tv_pay_agreement})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_pay_agreement:
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("url", "https://cdn.app.example/html/mzsm/vip_gmxz.html");
				startActivity(intent);
				break;
			case R.id.back:
				finish();
				break;
			case R.id.rl_Vip:
				// Tab clicks act only on a change of tier. The member id becomes the first plan of
				// the new tier, or 0 when that tier has none. selectFirstItem then resets the
				// flags to match the selectedIndex of 0 that showClassList set.
				if (payType != 0) {
					payType = 0;
					selectedMemberId = vipList.isEmpty() ? 0 : vipList.get(0).getMemberId();
					switchTab(true);
					selectFirstItem(vipList);
				}
				break;
			case R.id.rl_Svip:
				if (payType != 1) {
					payType = 1;
					selectedMemberId = svipList.isEmpty() ? 0 : svipList.get(0).getMemberId();
					switchTab(false);
					selectFirstItem(svipList);
				}
				break;
			case R.id.rl_wx_pay:
				// Choosing a channel enables the pay button only if the agreement box is ticked.
				payMethodChosen = true;
				if (agreementChecked) {
					btnVipPay.setEnabled(true);
				} else {
					btnVipPay.setEnabled(false);
				}
				isWxPay = true;
				imgWx.setImageResource(R.drawable.mine_choose_choosed);
				imgAli.setImageResource(R.drawable.mine_choose_normal);
				break;
			case R.id.rl_ali_pay:
				payMethodChosen = true;
				if (agreementChecked) {
					btnVipPay.setEnabled(true);
				} else {
					btnVipPay.setEnabled(false);
				}
				isWxPay = false;
				imgAli.setImageResource(R.drawable.mine_choose_choosed);
				imgWx.setImageResource(R.drawable.mine_choose_normal);
				break;
			case R.id.btn_vip_pay:
				// A member id of 0 means the tier shown has no plan, so the click is ignored.
				if (selectedMemberId != 0) {
					requestPay();
				}
				break;
			case R.id.img_agreement:
				// Worked case: with the box ticked and no channel chosen, unticking leaves the
				// button disabled. Ticking again still leaves it disabled until a channel row is
				// tapped.
				agreementChecked = !agreementChecked;
				if (agreementChecked) {
					imgAgreement.setBackgroundResource(R.drawable.checkbox_selected);
				} else {
					imgAgreement.setBackgroundResource(R.drawable.checkbox_normal);
				}
				if (agreementChecked && payMethodChosen) {
					btnVipPay.setEnabled(true);
				} else {
					btnVipPay.setEnabled(false);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Runs only after the server check in requestPay returns code 1; isWxPay reflects the last
	 * channel row tapped.
	 */
	private void payWithChosenMethod() {
		if (isWxPay) {
			requestWxPay();
		} else {
			requestAliPay();
		}
	}

	private void requestAliPay() {
		Map<String, String> params = new HashMap<>();
		params.put("member_id", "" + selectedMemberId);
		params.put("token", SignUtils.getToken());
		// On code 1 the server's order string is stored in orderInfo before the worker thread
		// starts, because alipayRunnable reads that field. Any other code shows the server's
		// message.
		ApiClient.getInstance().postRequest(this, "index.php/AliPay", params, new RequestCallback() {
			@Override
			public void success(String result) {
				AliPayEntry payEntry = ApiClient.getInstance().parseResult(VipPayActivity.this, result, AliPayEntry.class);
				if (payEntry.getCode() == 1) {
					orderInfo = payEntry.getClientBody();
					Thread payThread = new Thread(alipayRunnable);
					payThread.start();
				} else {
					ToastUtils.showToast(payEntry.getMsg());
				}
			}

			@Override
			public void failed(String error) {

			}
		});
	}

	private void requestWxPay() {
		Map<String, String> params = new HashMap<>();
		params.put("member_id", "" + selectedMemberId);
		params.put("token", SignUtils.getToken());
		ApiClient.getInstance().postRequest(this, "index.php/WeChat", params, new RequestCallback() {
			@Override
			public void success(String result) {
				WxPayEntry payEntry = ApiClient.getInstance().parseResult(VipPayActivity.this, result, WxPayEntry.class);
				if (payEntry.getCode() == 1) {
					wxClientBody = payEntry.getClientBody();
					// The tier is saved under "pay" before sendReq, so WXPayEntryActivity takes the
					// WeChat result for a membership, not a gift, after leaving this screen.
					if (payType == 0) {
						PrefUtils.putString("pay", "vip");
					} else {
						PrefUtils.putString("pay", "svip");
					}
					// Every PayReq field is copied from the server's client body, with the
					// timestamp turned into a string, and sendReq hands the finished request to
					// WeChat.
					IWXAPI api = WXAPIFactory.createWXAPI(VipPayActivity.this, "YOUR_WX_APP_ID");
					api.registerApp("YOUR_WX_APP_ID");
					PayReq request = new PayReq();
					request.appId = wxClientBody.getAppid();
					request.partnerId = wxClientBody.getPartnerid();
					request.prepayId = wxClientBody.getPrepayid();
					request.packageValue = wxClientBody.getPackageX();
					request.nonceStr = wxClientBody.getNoncestr();
					request.timeStamp = "" + wxClientBody.getTimestamp();
					request.sign = wxClientBody.getSign();
					api.sendReq(request);
				} else {
					ToastUtils.showToast(payEntry.getMsg());
				}
			}

			@Override
			public void failed(String error) {

			}
		});
	}

	/**
	 * Restyles the two tabs and rebuilds the list for the chosen tier, passing 5 as the load
	 * animation for VIP or 4 for SVIP. It also sets payType, which some callers set themselves as
	 * well.
	 */
	private void switchTab(boolean isLeft) {
		if (isLeft) {
			tvLeft.setTextColor(getResources().getColor(R.color.btn_normal));
			viewLeft.setVisibility(View.VISIBLE);
			tvRight.setTextColor(getResources().getColor(R.color.school_txt_color));
			viewRight.setVisibility(View.INVISIBLE);
			showClassList(vipList, 5);
			payType = 0;
		} else {
			tvRight.setTextColor(getResources().getColor(R.color.btn_normal));
			viewRight.setVisibility(View.VISIBLE);
			tvLeft.setTextColor(getResources().getColor(R.color.school_txt_color));
			viewLeft.setVisibility(View.INVISIBLE);
			showClassList(svipList, 4);
			payType = 1;
		}
	}

	private void showClassList(List<VipPayClassEntry> dataList, int animId) {
		// A new adapter and layout manager are made on every call, so each call replaces what is
		// bound to rvList, including the item click listener.
		currentList = new ArrayList<>();
		selectedIndex = 0;
		currentList.addAll(dataList);
		payAdapter = new VipPayAdapter(currentList);
		payAdapter.openLoadAnimation(animId);
		rvList.setLayoutManager(new LinearLayoutManager(this));
		payAdapter.bindToRecyclerView(rvList);
		// The price text is updated only when the tier has plans, so an empty tier keeps whatever
		// amount was shown before.
		if (!currentList.isEmpty()) {
			String money = currentList.get(0).getYouHui();
			tvEnrollMoney.setText(money);
		}
		payAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Tapping the highlighted row does nothing. Example: with selectedIndex 0, tapping
				// row 2 flags entry 2 and clears entry 0. The discounted price and the member id
				// then follow entry 2, and selectedIndex becomes 2.
				if (position != selectedIndex) {
					currentList.get(position).setIsSelect(true);
					currentList.get(selectedIndex).setIsSelect(false);
					String money = currentList.get(position).getYouHui();
					tvEnrollMoney.setText(money);
					adapter.notifyDataSetChanged();
					selectedMemberId = currentList.get(position).getMemberId();
					selectedIndex = position;
				}
			}
		});
	}

	/**
	 * Marks index 0 as selected and every other index as not selected; an empty list is left as it
	 * is.
	 */
	private void selectFirstItem(List<VipPayClassEntry> dataList) {
		for (int i = 0; i < dataList.size(); i++) {
			if (i == 0) {
				dataList.get(i).setIsSelect(true);
			} else {
				dataList.get(i).setIsSelect(false);
			}
		}
	}

	/**
	 * Plans with mtype 1 go to vipList and any other mtype goes to svipList. Even when the code is
	 * not 1, the starting tab follows isSvip. selectedMemberId then becomes that tier's first
	 * plan, or 0 if the tier is empty.
	 */
	private void loadMemberList() {
		ApiClient.getInstance().postRequest(this, "artmember/getMemberList", null, new RequestCallback() {
			@Override
			public void success(String result) {
				VipPayClassNetEntry listEntry = ApiClient.getInstance().parseResult(VipPayActivity.this, result, VipPayClassNetEntry.class);
				if (listEntry.getCode() == 1) {
					List<VipPayClassNetEntry.MemberListBean> memberList = listEntry.getMember_list();
					if (memberList != null) {
						if (memberList.size() <= 0) {
							btnVipPay.setEnabled(false);
						}
						for (int i = 0; i < memberList.size(); i++) {
							if (memberList.get(i).getMtype() == 1) {
								vipList.add(buildClassEntry(memberList, i));
							} else {
								svipList.add(buildClassEntry(memberList, i));
							}
						}
						// buildClassEntry flags an entry by its position in the whole server list,
						// so this call re-marks the SVIP list to flag its own first plan.
						selectFirstItem(svipList);
					}
				}
				if (isSvip) {
					showClassList(svipList, 2);
					payType = 1;
					switchTab(false);
					selectedMemberId = svipList.isEmpty() ? 0 : svipList.get(0).getMemberId();
				} else {
					showClassList(vipList, 2);
					payType = 0;
					switchTab(true);
					selectedMemberId = vipList.isEmpty() ? 0 : vipList.get(0).getMemberId();
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void failed(String error) {
				// After a failed load both lists are still empty, so an empty VIP list is shown
				// and selectedMemberId keeps its starting 0.
				btnVipPay.setEnabled(false);
				showClassList(vipList, 2);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	private void requestPay() {
		// Both lists empty means nothing was loaded, so a retry toast is shown instead of sending
		// a request.
		if (vipList.size() == 0 && svipList.size() == 0) {
			ToastUtils.showToast("获取数据失败，请重试");
		} else {
			Map<String, String> params = new HashMap<>();
			params.put("member_id", "" + selectedMemberId);
			// The server checks the member id first. Only code 1 goes on to the chosen payment
			// channel; any other code shows the server's message.
			ApiClient.getInstance().postRequest(this, "pay/checkMemberStatus", params,
					new RequestCallback() {
						@Override
						public void success(String result) {
							CheckPayEntry checkPayEntry = ApiClient.getInstance().parseResult(VipPayActivity.this, result, CheckPayEntry.class);
							if (checkPayEntry.getCode() == 1) {
								payWithChosenMethod();
							} else {
								ToastUtils.showToast(checkPayEntry.getMsg());
							}
						}

						@Override
						public void failed(String error) {

						}
					});

		}
	}

	/**
	 * Prices get a leading ¥: money 30 and discount_money 25 give "¥30" and "¥25". The discounted
	 * text is what tvEnrollMoney shows.
	 */
	private VipPayClassEntry buildClassEntry(List<VipPayClassNetEntry.MemberListBean> memberList, int i) {
		VipPayClassEntry vipPayClassEntry = new VipPayClassEntry();
		if (i == 0) {
			vipPayClassEntry.setIsSelect(true);
		} else {
			vipPayClassEntry.setIsSelect(false);
		}
		vipPayClassEntry.setMemberId(memberList.get(i).getMember_id());
		vipPayClassEntry.setName(memberList.get(i).getName());
		vipPayClassEntry.setContent(memberList.get(i).getDesc());
		vipPayClassEntry.setTitle(memberList.get(i).getTip());
		vipPayClassEntry.setPrice("¥" + memberList.get(i).getMoney());
		vipPayClassEntry.setYouHui("¥" + memberList.get(i).getDiscount_money());
		return vipPayClassEntry;
	}

	/**
	 * 支付宝支付
	 */
	private Handler payResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only messages with what set to 1, the ones alipayRunnable sends, are handled. For
			// any status other than the success code, 6001 shows a cancel toast and anything else
			// shows a failure toast.
			if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// payType, not the plan list, picks the status screen. AppManager's finishAll
					// runs after the new screen has been started.
					if (payType == 0) {
						Intent intent = new Intent(VipPayActivity.this, VipStateActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_no);
						AppManager.getInstance().finishAll();
					} else {
						Intent intent = new Intent(VipPayActivity.this, SvipStateActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_no);
						AppManager.getInstance().finishAll();
					}
					ToastUtils.showToast("支付成功");
				} else {
					if (TextUtils.equals(resultStatus, "6001")) {
						ToastUtils.showToast("支付取消");
					} else {
						ToastUtils.showToast("支付失败");
					}
				}
			}
		}
	};
	/**
	 * 支付宝支付业务
	 */
	private Runnable alipayRunnable = new Runnable() {
		@Override
		public void run() {
			// payV2 blocks until the Alipay flow returns, so it runs on its own thread. The result
			// map is wrapped in a message with what set to 1 for payResultHandler.
			PayTask alipay = new PayTask(VipPayActivity.this);
			Map<String, String> result = alipay.payV2(orderInfo, true);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			payResultHandler.sendMessage(msg);
		}
	};
}
