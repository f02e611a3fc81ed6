/*
 * Runs the kiosk screen where a customer confirms a food order and picks how to pay. initData
 * reads the order from the Intent and shows its items and totals, and it starts the ad, post-pay
 * option and total requests; member levels come from the cache. A member card, phone number or
 * face code, scanned through the WxPayFace SDK scanner or through ScanManager, turns into a server
 * member level. updateDiscount then applies that level to the adapter and rewrites mMenuList. Each
 * payment entry calls confirmOrder, which creates the order from the current mMenuList and sends
 * it to scan payment, post-pay or face payment. Fields shared across these steps include
 * mMenuList, mBagCost, shoppingId and prepayId, and the isPay flag that blocks repeated face-pay
 * taps.
 */
package com.welletra.selfservice.module;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.shizhefei.view.indicator.BannerComponent;
import com.shizhefei.view.indicator.Indicator;
import com.tencent.model.WxpayFaceModel;
import com.tencent.presenter.WxpayFacePresenter;
import com.tencent.utils.InstallApkUtils;
import com.tencent.wxpayface.IWxPayfaceCallback;
import com.tencent.wxpayface.WxPayFace;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.GsonManager;
import com.welletra.selfservice.common.MediaPlayManager;
import com.welletra.selfservice.common.ScanManager;
import com.welletra.selfservice.common.base.BaseActivity;
import com.welletra.selfservice.common.base.BaseResponseEntity;
import com.welletra.selfservice.common.utils.ArithUtils;
import com.welletra.selfservice.common.utils.CacheKey;
import com.welletra.selfservice.common.utils.CacheUtils;
import com.welletra.selfservice.common.utils.CollectionUtil;
import com.welletra.selfservice.common.utils.MyLog;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.utils.PhoneUtil;
import com.welletra.selfservice.common.utils.StringUtil;
import com.welletra.selfservice.common.utils.UserCenter;
import com.welletra.selfservice.common.view.ScrollviewListView;
import com.welletra.selfservice.http.EasyPaySubscriber;
import com.welletra.selfservice.http.RetrofitServiceManager;
import com.welletra.selfservice.module.adapter.CreateOrderFoodListAdapter;
import com.welletra.selfservice.module.entity.CreateHoldOrderEntity;
import com.welletra.selfservice.module.entity.DirectPayEntity;
import com.welletra.selfservice.module.entity.GoodsListService;
import com.welletra.selfservice.module.entity.MemLevelEntity;
import com.welletra.selfservice.module.entity.MemberLevelItem;
import com.welletra.selfservice.module.entity.OrderEntity;
import com.welletra.selfservice.module.entity.OrderType;
import com.welletra.selfservice.module.entity.PostPaidInitEntity;
import com.welletra.selfservice.module.entity.ScanPayEntity;
import com.welletra.selfservice.module.entity.TransListEntity;
import com.welletra.selfservice.module.view.CommonDialog;
import com.welletra.selfservice.module.view.ScanDialog;
import com.welletra.selfservice.net.AdEntity;
import com.welletra.selfservice.net.AdItemEntity;
import com.welletra.selfservice.net.FoodService;
import com.welletra.selfservice.net.NetManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 创建订单页面
 */

public class CreateOrderActivity extends BaseActivity implements AdBannerAdapter.OnItemClickListener,
        View.OnClickListener {

    private ScrollviewListView lv_my_food_list;
    private CreateOrderFoodListAdapter adapter;
    private LinearLayout ll_pay_face, ll_scan, ll_postpaid, ll_member;
    /**
     * Order type from the Intent, compared with OrderType.TO_GO to show and add the bag cost, and
     * with OrderType.EAT to decide whether post-pay may appear.
     */
    private String mOrderType;
    /**
     * JSON array of GoodsListService items from the Intent. It is Base64-encoded whenever it is
     * sent, and updateDiscount replaces it with discounted prices, so an order created after a
     * member scan carries those prices.
     */
    private String mMenuList;
    /**
     * Not reassigned in this class, so createHoldOrder and createOrder both receive the empty
     * string.
     */
    private String mLineUpId = "";
    /**
     * Taken from the postPaidInit reply. A value of "1" sends a successful post-pay request to
     * WelcomeActivity; any other value, or null, goes to PayResultActivity.
     */
    private String mPostPaidNeedCheck;
    private String mMoney;
    private String mPayPrice;
    /**
     * Decimal text of the order's bag cost. It starts at "0" and is set by queryMenuList from
     * either the local sum or the hold-order reply; updateNumAndPrice parses it for take-away
     * orders, so it has to stay a parseable number.
     */
    private String mBagCost = "0";

    private String mReceiveId;

    /**
     * The three pay-type codes are passed to confirmOrder and chosen again in its onSuccess switch
     * once the server has created the order.
     */
    private final int ADVANCE_PAYMENT = 1; //预付款方式
    private final int POSTPAID_PAYMENT = 2; //后付款方式
    private final int PAYFACE_PAYMENT = 3; //刷脸方式

    private TextView tv_total_amount, tv_bag_cost, tv_member;
    private View vw_div;
    private View vw_div_postpaid;

    /**
     * Parcelable goods list from the Intent. Its data backs the list adapter, and initData
     * dereferences it, so a missing extra ends in a NullPointerException.
     */
    private TransListEntity mGoodsList;

    private String mPhoneNum;
    private String mTableNum;

    boolean isShow = false;
    boolean isPay = false;
    private boolean isPayComplete = true;

    /**
     * A new dialog is built on each member tap; the scanner callbacks dismiss it only when it is
     * non-null.
     */
    private ScanDialog scanDialog;
    /**
     * Keys read from the Map replies of WxPayFace SDK calls.
     */
    public static final String RETURN_CODE = "return_code";
    public static final String RETURN_MSG = "return_msg";
    /**
     * Set only when a face-pay order is created, then read by wxpayCallBack to open the result
     * page or to release locked stock.
     */
    private String shoppingId;
    private String prepayId;
    /**
     * Both stay null until the asynchronous face-pay init replies with SUCCESS; onClick checks the
     * presenter before face pay.
     */
    private WxpayFacePresenter wxpayFacePresenter;
    private WxpayFaceModel wxpayFaceModel;
    /**
     * Passed to the presenter along with each face-pay order.
     */
    private String phoneNumber;
    /**
     * True when the face-pay carrier app is installed, even if its init later fails. It picks the
     * SDK code scanner over ScanManager for member scans.
     */
    private boolean mIsCanWxPayFace = false;

    /**
     * Parsed from the cached "member_level" JSON. It stays null when the cache is empty or "[]",
     * and updateDiscount then finds no level.
     */
    private List<MemberLevelItem> mMemberLevelList;

    /**
     * Two decimals and at least one integer digit, so 0.5 shows as "0.50" and 12 as "12.00".
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    private BannerComponent bannerComponent;
    private AdBannerAdapter mWelcomeBannerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, so this line
        // must stay above it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_create_order);
        // initView must run before initData, because initData fills the list view and the total
        // labels that initView looks up.
        initView();
        initData();
        // Starts the asynchronous SDK init; the flag is set from the install check alone and not
        // from the init result.
        mIsCanWxPayFace = initWxpayface();
    }

    private void initView() {
        lv_my_food_list = findViewById(R.id.lv_my_food_list);
        tv_total_amount = findViewById(R.id.tv_total_amount);
        tv_bag_cost = findViewById(R.id.tv_bag_cost);
        tv_member = findViewById(R.id.tv_member);
        Button btn_no = findViewById(R.id.btn_no);
        ll_scan = findViewById(R.id.ll_scan);
        ll_pay_face = findViewById(R.id.ll_pay_face);
        ll_member = findViewById(R.id.ll_member);
        ll_postpaid = findViewById(R.id.ll_postpaid);

        vw_div_postpaid = findViewById(R.id.vw_div_postpaid);

        btn_no.setOnClickListener(this);
        ll_scan.setOnClickListener(this);
        ll_pay_face.setOnClickListener(this);
        ll_postpaid.setOnClickListener(this);
        ll_member.setOnClickListener(this);
        vw_div = findViewById(R.id.vw_div);
        // Face pay is hidden when the carrier app is missing; queryPostPaid may later hide it as
        // well when prepayFlag is "2".
        if (!isCanFacePay()) {
            //刷脸支付已禁用
            ll_pay_face.setVisibility(View.GONE);
            vw_div.setVisibility(View.GONE);
        }

        initBannerView();
    }

    /**
     * 初始化广告图
     */
    private void initBannerView() {
        ViewPager viewPager = findViewById(R.id.banner_viewPager);
        Indicator banner_indicator = findViewById(R.id.banner_indicator);
        // Keeps up to two pages on each side of the current banner page alive.
        viewPager.setOffscreenPageLimit(2);
        bannerComponent = new BannerComponent(banner_indicator, viewPager, false);

        mWelcomeBannerAdapter = new AdBannerAdapter(this);
        mWelcomeBannerAdapter.setOnItemClickListener(this);
        bannerComponent.setAdapter(mWelcomeBannerAdapter);
        // Rotates the banner every 3000 ms while auto-play runs.
        bannerComponent.setAutoPlayTime(3000L);
        bannerComponent.setCurrentItem(0, false);
    }

    private void updateAutoPlay() {
        // With zero or one ad there is nothing to rotate, so auto-play is stopped. This runs from
        // onStart and again once ads have loaded.
        if (mWelcomeBannerAdapter.getCount() <= 1) {
            bannerComponent.stopAutoPlay();
        } else {
            bannerComponent.startAutoPlay();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        updateAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Auto-play pauses while the screen is hidden, and onStart resumes it through
        // updateAutoPlay.
        bannerComponent.stopAutoPlay();
    }

    private void initData() {
        // Plays a sound clip each time the screen opens.
        MediaPlayManager.getInstance().play(R.raw.m2);

        // Extra keys the caller must fill: "orderType", "receive_id", "menu_list", "goods_list",
        // "tableName" and "phone".
        mOrderType = getIntent().getStringExtra("orderType");
        mReceiveId = getIntent().getStringExtra("receive_id");
        mMenuList = getIntent().getStringExtra("menu_list");
        mGoodsList = getIntent().getParcelableExtra("goods_list");
        mTableNum = getIntent().getStringExtra("tableName");
        mPhoneNum = getIntent().getStringExtra("phone");
        adapter = new CreateOrderFoodListAdapter(this, mGoodsList.data);
        lv_my_food_list.setAdapter(adapter);

        // Only take-away orders show the bag cost line.
        if (OrderType.TO_GO.equals(mOrderType)) {
            tv_bag_cost.setVisibility(View.VISIBLE);
        } else {
            tv_bag_cost.setVisibility(View.GONE);
        }
        // The three network requests run independently and can reply in any order, each updating
        // its own views. queryMemberLevel reads the cache synchronously.
        queryAd();
        queryPostPaid();
        queryMemberLevel();
        queryMenuList(mOrderType, mLineUpId, mMenuList);

    }

    /**
     * 查询菜单列表
     */
    private void queryMenuList(String orderType, String lineUpId, String menuList) {
        // An empty menu leaves the total labels unset; a null menu would throw here.
        if (menuList.length() <= 0) {
            return;
        }

        // When the zero-stock flag is "1", totals are summed locally from the menu JSON. Otherwise
        // the server creates a hold order and returns the totals.
        if ("1".equals(CacheUtils.getStringData(CacheKey.IS_ZERO_STOCK_SALE, "0"))) {
            //零售
            List<GoodsListService> menuGoodsList = GsonManager.getInstance().fromJson(menuList, new TypeToken<List<GoodsListService>>() {
            }.getType());
            double totalAmount = 0;//合计
            double packagingTotal = 0;//包材费合计
            double packagingCharge = 0;//包材费
            double unitPrice = 0;//单价

            List<GoodsListService> goodsInfo = new ArrayList<GoodsListService>();
            for (int i = 0; i < menuGoodsList.size(); i++) {
                GoodsListService cashierEntity = menuGoodsList.get(i);

                //判断是否是外带类型(包材费)
                if (mOrderType.equals(OrderType.TO_GO)) {
                    // Take-away example: discountedPrice 10, bagCost 1, quantity 2 gives
                    // packagingCharge 2 and unitPrice (10 + 1) × 2 = 22, so the line total already
                    // includes the bag cost. For eat-in the same line gives 20 and a bag cost of
                    // 0.
                    packagingCharge = ArithUtils.mul(Double.parseDouble(cashierEntity.bagCost), Double.parseDouble(cashierEntity.quantity));//包材费
                    unitPrice = ArithUtils.mul(ArithUtils.add(Double.parseDouble(cashierEntity.discountedPrice), Double.parseDouble(cashierEntity.bagCost)), Double.parseDouble(cashierEntity.quantity));//app单价
                } else {
                    unitPrice = ArithUtils.mul(Double.parseDouble(cashierEntity.discountedPrice), Double.parseDouble(cashierEntity.quantity));//不做处理，原价显示单价乘以数量
                    packagingCharge = 0;
                }
                totalAmount += unitPrice;//计算合计
                packagingTotal += packagingCharge;//包材费

                df.format(unitPrice);
            }
            // Continuing the example, mBagCost becomes "2.00" and the total label shows "22.00".
            mBagCost = df.format(packagingTotal);
            tv_bag_cost.setText(getString(R.string.package_cost_colon_currency_char) + mBagCost);
            tv_total_amount.setText(getString(R.string.total_colon_currency_char) + df.format(totalAmount));

        } else {
            // Base64.DEFAULT adds line breaks to the encoded text, and getBytes uses the platform
            // default charset.
            String menu_list = Base64.encodeToString(menuList.getBytes(), Base64.DEFAULT);

            // bindUntilEvent(DESTROY) disposes the request when the activity is destroyed, so a
            // late reply cannot touch views that are gone.
            NetManager.getNetService().createHoldOrder(orderType, lineUpId, menu_list)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new EasyPaySubscriber<CreateHoldOrderEntity>(null) {
                        @Override
                        protected void onFail(String errorCode, String errorMsg, Object data) {
                            MyToast.makeText(errorMsg);
                        }

                        @Override
                        protected void onSuccess(CreateHoldOrderEntity entity) {
                            // The server's bag cost and pay amount are shown as they arrive,
                            // without the two-decimal format.
                            mBagCost = entity.orderBagCost;
                            tv_bag_cost.setText(getString(R.string.package_cost_colon_currency_char) + entity.orderBagCost);
                            tv_total_amount.setText(getString(R.string.total_colon_currency_char) + entity.orderPayAmount);
                        }
                    });
        }
    }

    private void queryPostPaid() {

        NetManager.getNetService().postPaidInit(mOrderType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<PostPaidInitEntity>(null) {
                    @Override
                    protected void onFail(String errorCode, String errorMsg, Object data) {
                        MyToast.makeText(errorMsg);
                    }

                    @Override
                    protected void onSuccess(PostPaidInitEntity entity) {
                        // Saved for applyPostPaid, which uses it to choose the screen shown after
                        // a successful post-pay request.
                        mPostPaidNeedCheck = entity.postpaidNeedCheck;

                        // A prepayFlag outside "1" to "3" leaves the layout unchanged; a null flag
                        // throws, because a switch on a null String does.
                        switch (entity.prepayFlag) {
                            // Prepay only: post-pay is hidden and scan pay shown, and face pay
                            // keeps the visibility initView gave it.
                            case "1": //只能预付款
                                ll_postpaid.setVisibility(View.GONE);
                                vw_div_postpaid.setVisibility(View.GONE);
                                ll_scan.setVisibility(View.VISIBLE);
                                break;
                            // Post-pay only: every prepay entry is hidden, and post-pay appears
                            // just for eat-in orders, so other order types are left with none of
                            // the three payment entries.
                            case "2": //只能后付款
                                if (OrderType.EAT.equals(mOrderType)) {
                                    //堂食
                                    ll_postpaid.setVisibility(View.VISIBLE);
                                    vw_div_postpaid.setVisibility(View.VISIBLE);
                                } else {
                                    ll_postpaid.setVisibility(View.GONE);
                                    vw_div_postpaid.setVisibility(View.GONE);
                                }
                                ll_pay_face.setVisibility(View.GONE);
                                vw_div.setVisibility(View.GONE);
                                ll_scan.setVisibility(View.GONE);
                                break;
                            // Both are allowed: scan pay is shown, and post-pay again depends on
                            // the order being eat-in.
                            case "3": //预付款或者后付款都行
                                if (OrderType.EAT.equals(mOrderType)) {
                                    //堂食
                                    ll_postpaid.setVisibility(View.VISIBLE);
                                    vw_div_postpaid.setVisibility(View.VISIBLE);
                                } else {
                                    ll_postpaid.setVisibility(View.GONE);
                                    vw_div_postpaid.setVisibility(View.GONE);
                                }
                                ll_scan.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                });
    }

    private void queryAd() {
        NetManager.getNetService().getAd("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<AdEntity>(null) {
                    @Override
                    protected void onFail(String errorCode, String errorMsg, Object data) {
                        MyToast.makeText(errorMsg);
                    }

                    @Override
                    protected void onSuccess(AdEntity entity) {
                        // An empty ad list keeps the current adapter content and auto-play state.
                        if (!CollectionUtil.isEmpty(entity.data)) {
                            mWelcomeBannerAdapter.setAd(entity.data);
                            updateAutoPlay();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancelling only closes the screen; the finish override also releases the face-pay
            // SDK.
            case R.id.btn_no:
                cancelOrder();
                break;
            case R.id.ll_scan:
                //扫码支付
                confirmOrder(ADVANCE_PAYMENT);
                break;
            case R.id.ll_postpaid:
                //后付款
                confirmOrder(POSTPAID_PAYMENT);
                break;
            case R.id.ll_pay_face:
                //刷脸相关
                if (isPay)
                    return;
                // Before the face-pay init has answered, or after it failed, there is no presenter.
                if (wxpayFacePresenter == null) {
                    MyToast.makeText(R.string.init_failed);
                    return;
                }
                // isPay is set before the order is created, so repeated taps on face pay are
                // ignored. It is cleared again by the face callbacks onStartFaceService,
                // onGetAuthInfoSuccess and onFail, and when the order cannot be created.
                isPay = true;
                confirmOrder(PAYFACE_PAYMENT);
                break;
            case R.id.ll_member:
                //扫描
                scanDialog = new ScanDialog(CreateOrderActivity.this);

                scanDialog.builder();
                scanDialog.setOnMyCancelListener(new ScanDialog.OnMyCancelListener() {
                    @Override
                    public void onCancel() {
                        if (mIsCanWxPayFace) {
                            stopCodeScanner();
                        }
                    }
                });
                scanDialog.show();
                // The SDK scanner is used when the carrier app is installed, and ScanManager
                // otherwise. Both paths end in addChooseByCode.
                if (mIsCanWxPayFace) {
                    startCodeScanner();
                } else {
                    startScan();
                }
                break;
        }
    }

    private void queryMemberLevel() {
        String member_level = CacheUtils.getStringData("member_level", "");

        // Cached text "[]" counts as empty, so the list stays null rather than becoming an empty
        // list.
        if (!TextUtils.isEmpty(member_level) && !"[]".equals(member_level)) {
            mMemberLevelList = GsonManager.getInstance().fromJson(member_level, new com.google.gson.reflect.TypeToken<List<MemberLevelItem>>() {
            }.getType());
        }
    }

    private void addChooseByCode(String scanResult) {
        // Type 0 means the text matched no known format, and only a toast follows.
        int codeType = getCodeType(scanResult);

        if (codeType > 0) {
            // Only the field matching the code type is filled; the other two go to the server as
            // empty strings.
            String mobile = "", card_no = "", wxpay_face_rawdata = "";
            switch (codeType) {
                case 1:
                    card_no = scanResult;
                    break;
                case 2:
                    mobile = scanResult;
                    break;
                case 3:
                    //刷脸会员
                    wxpay_face_rawdata = scanResult;
                    break;
            }

            // The code type goes up as "1", "2" or "3", together with the scanned text in its
            // matching slot.
            NetManager.getNetService().queryLevel(String.valueOf(codeType), wxpay_face_rawdata, mobile, card_no)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new EasyPaySubscriber<MemLevelEntity>(getLoadingDialog()) {
                        @Override
                        protected void onFail(String errorCode, String errorMsg, Object data) {
                            MyToast.makeText(errorMsg);
                        }

                        @Override
                        protected void onSuccess(MemLevelEntity entity) {
                            // An empty level means the server knows no such member, and an alert
                            // is shown.
                            if (!TextUtils.isEmpty(entity.level)) {
                                updateDiscount(entity.level);
                            } else {
                                showAlert(R.string.member_not_found);
                            }
                        }
                    });

        } else {
            MyToast.makeText(R.string.member_not_found);
        }
    }

    private void updateDiscount(String discountLevelId) {
        double discount = 0;
        boolean isFind = false;
        // Linear search; the first item whose levelId matches supplies the rate and the member
        // label text.
        if (mMemberLevelList != null && mMemberLevelList.size() > 0) {
            for (MemberLevelItem memberLevelItem : mMemberLevelList) {
                if (discountLevelId.equals(memberLevelItem.levelId)) {
                    // The parsed rate is the fraction taken off the price. getMyFoodJson charges
                    // original × (1 − rate), so a rate of 0.2 makes a 20 item cost 16.
                    discount = Double.parseDouble(memberLevelItem.discountRate);
                    isFind = true;
                    tv_member.setText(memberLevelItem.levelName);
                    break;
                }
            }
        }
        // An unknown level shows an alert with its id and leaves the prices unchanged.
        if (!isFind) {
            showAlert(StringUtil.getString(R.string.member_level_not_found) + discountLevelId);
            return;
        }

        MyLog.iModule("折扣率->" + discount);

        if (adapter != null) {
            adapter.setDiscountRate(discount);

            // Runs 200 ms later on the main looper, reading the adapter total after
            // setDiscountRate has been applied.
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateNumAndPrice();
                }
            }, 200);
        }
        // mMenuList is rewritten even when there is no adapter. Prices are rebuilt from
        // originalPrice each time, so scanning a second member replaces the first discount instead
        // of stacking on it.
        mMenuList = getMyFoodJson(discount);
    }

    /**
     * 根据字符串识别出类型
     */
    private int getCodeType(String code) {
        // Checks run in order: 18 characters starting with "31" is a card, then a phone number,
        // then 8 to 20 characters starting with "33" is a face code. The length test runs before
        // substring, so texts shorter than two characters never reach substring; a null code
        // throws.
        if (code.length() == 18 && "31".equals(code.substring(0, 2))) {
            //卡号
            return 1;
        } else if (PhoneUtil.isPhoneNumber(code)) {
            //手机号码
            return 2;
        } else if ((code.length() >= 8 && code.length() <= 20) && "33".equals(code.substring(0, 2))) {
            //刷脸字符
            return 3;
        }
        return 0;
    }

    /**
     * 更新列表中的数量和总价
     */
    private void updateNumAndPrice() {
        String totalAmount = adapter.getTotalAmount();
        // The adapter total must parse as a double, and it is shown with two decimals, so 16
        // becomes 16.00; take-away adds the bag cost, as the totals from queryMenuList do.
        double bagCost = OrderType.TO_GO.equals(mOrderType) ? Double.parseDouble(mBagCost) : 0;
        tv_total_amount.setText(getString(R.string.total_colon_currency_char) + df.format(ArithUtils.add(Double.parseDouble(totalAmount), bagCost)));
    }

    private void showAlert(int tip) {
        // Resolves the string resource and shows it in the same one-button dialog.
        showAlert(StringUtil.getString(tip));
    }

    private void showAlert(String tip) {
        // One visible OK button; both click handlers are empty, so nothing follows a tap.
        new CommonDialog(this).builder()
                .setMsg(tip)
                .setLeftBtnText("")
                .setRightBtnText(StringUtil.getString(R.string.ok))
                .setLeftBtnVisibility(View.GONE)
                .setRightBtnVisibility(View.VISIBLE)
                .setOnBtnClick(new CommonDialog.OnBtnClickListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {

                    }
                }).show();
    }

    public String getMyFoodJson(double discount) {
        String menuItemJson;

        //获取订餐商品list
        List<GoodsListService> menuGoodsList = GsonManager.getInstance().fromJson(mMenuList, new TypeToken<List<GoodsListService>>() {
        }.getType());

        if (!CollectionUtil.isEmpty(menuGoodsList)) {
            for (int i = 0; i < menuGoodsList.size(); i++) {
                GoodsListService cashierEntity = menuGoodsList.get(i);
                String originalPrice = cashierEntity.originalPrice;

                //按照会员价格优先计算菜品的价格
                if ("1".equals(cashierEntity.memberDiscType) && !("1".equals(cashierEntity.isRulingPrice))) {
                    //折扣价
                    cashierEntity.discountedPrice = cashierEntity.memberPrice;
                    //需要支付价格
                    cashierEntity.payPrice = cashierEntity.memberPrice;
                } else {
                    double discountRate = 1 - discount; //折扣率

                    //折扣价
                    cashierEntity.discountedPrice = String.valueOf(ArithUtils.mul(Double.parseDouble(originalPrice), discountRate));
                    //需要支付价格
                    cashierEntity.payPrice = cashierEntity.discountedPrice;
                }
            }
            menuItemJson = GsonManager.getInstance().toJson(menuGoodsList);
            Log.i("linken", "要传递的商品为:" + menuItemJson);
        } else {
            // An empty or unparseable list gives "", which confirmOrder would then encode as an
            // empty menu.
            menuItemJson = "";
        }

        return menuItemJson;
    }

    private void confirmOrder(final int payType) {
        // getLoadingDialog is passed to the subscriber below, which works with the same dialog the
        // call opens here.
        showLoading(); //先让dialog显示出来，避免其他点击动作

        FoodService foodService = RetrofitServiceManager.getInstance().create(FoodService.class);
        //创建订单

        String employeeName = UserCenter.getEmployeeName();
        String uid = UserCenter.getUid();

        // Printer settings from the cache, with 24 characters per label line when none is stored.
        String paperSupport = CacheUtils.getStringData("paper_support", "");
        String labelCharsPerLine = CacheUtils.getStringData("label_chars_per_line", "24");

        // Fixed values: one person, empty invoice title, and "1" for is_sqb.
        String person_num = "1";
        String cache_abs = "0";
        String invoice_title = "";
        String is_sqb = "1";

        // Encodes the current mMenuList, which holds member prices once a member scan has
        // succeeded.
        String menu_list = Base64.encodeToString(mMenuList.getBytes(), Base64.DEFAULT);

        // The arguments are positional and must keep the order that FoodService.createOrder
        // declares.
        foodService.createOrder(mOrderType, menu_list, mReceiveId, mTableNum, employeeName, mLineUpId, mPhoneNum, person_num, cache_abs, invoice_title, is_sqb, "2", uid, paperSupport, labelCharsPerLine)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<OrderEntity>(getLoadingDialog()) {
                    @Override
                    protected void onFail(String errorCode, String errorMsg, Object data) {
                        Toast.makeText(CreateOrderActivity.this, errorCode + errorMsg, Toast.LENGTH_SHORT).show();
                        // Clearing isPay on an error reply and on a network error lets the
                        // customer tap face pay again.
                        isPay = false;
                    }

                    @Override
                    protected void onNetError(String errorCode, String errorMessage) {
                        isPay = false;
                    }

                    @Override
                    protected void onSuccess(OrderEntity entity) {
                        switch (payType) {
                            case ADVANCE_PAYMENT:

                                //跳转到支付扫码页面
                                Intent intent = new Intent(CreateOrderActivity.this, ScanPayActivity.class);
                                intent.putExtra("choose_type", "1");
                                intent.putExtra("shoppingId", entity.shoppingId);
                                intent.putExtra("prepay_id", entity.prepayId);
                                intent.putExtra("pay_amount", entity.payAmount);
                                startActivity(intent);

                                break;
                            case POSTPAID_PAYMENT:
                                // The order is created first; post-pay is then requested for that
                                // shoppingId.
                                applyPostPaid(entity.shoppingId, entity.payAmount, entity.prepayId);
                                break;
                            case PAYFACE_PAYMENT:
                                //刷脸支付相关
                                shoppingId = entity.shoppingId;
                                prepayId = entity.prepayId;
                                wxpayFacePresenter.setData(entity.payAmount, entity.shoppingId, entity.prepayId);
                                wxpayFacePresenter.setPhoneNumber(phoneNumber);
                                // Starts face payment with wxpayCallBack as the reply target,
                                // which clears isPay or handles the payment result.
                                wxpayFacePresenter.startFaceService(wxpayCallBack, "1");
                                break;
                        }
                    }
                });
    }

    private void returnTempStock(String shoppingId) {
        //如果不是零售模式，则调取取消锁定库存的接口
        if (!"1".equals(CacheUtils.getStringData(CacheKey.IS_ZERO_STOCK_SALE, "0"))) {
            NetManager.getNetService().returnTempStock(shoppingId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new EasyPaySubscriber<BaseResponseEntity>(getLoadingDialog()) {
                        @Override
                        protected void onFail(String errorCode, String errorMsg, Object data) {
                            MyToast.makeText(errorMsg);
                        }

                        @Override
                        protected void onSuccess(BaseResponseEntity entity) {
                            MyLog.iModule("取消锁定库存成功了");
                        }
                    });
        }
    }

    private void applyPostPaid(String shoppingId, String payAmount, String prepayId) {
        // A second loading dialog covers the post-pay request, which follows straight on from
        // order creation.
        showLoading();

        NetManager.getNetService().userOrderPostpaid(shoppingId, prepayId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<BaseResponseEntity>(getLoadingDialog()) {
                    @Override
                    protected void onFail(String errorCode, String errorMsg, Object data) {
                        //后付款失败，要取消锁定库存
                        returnTempStock(shoppingId);
                        Toast.makeText(CreateOrderActivity.this, errorCode + errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onSuccess(BaseResponseEntity entity) {
                        // With "1", the screen returns to WelcomeActivity after a toast. Otherwise
                        // it goes to the result page with a message built from the amount.
                        if ("1".equals(mPostPaidNeedCheck)) {
                            //申请成功，跳转到welcome
                            MyToast.makeText(R.string.apply_pay_after_consuming_success);
                            Intent intent = new Intent(CreateOrderActivity.this, WelcomeActivity.class);
                            startActivity(intent);

                        } else {
                            goToPayResult(shoppingId, prepayId, getString(R.string.apply_success) +
                                    getString(R.string.currency_char) + payAmount + getString(R.string.yuan_pay_after_consuming_order));
                        }
                    }
                });
    }

    private void goToPayResult(String shoppingId, String prepayId, String tip) {
        // The "pay_amount" extra carries the whole message text, not a bare number.
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("shoppingId", shoppingId);
        intent.putExtra("prepay_id", prepayId);
        intent.putExtra("pay_amount", tip);
        startActivity(intent);
        // finish here also runs the face-pay release in the override below.
        finish();
    }

    private void cancelOrder() {
        finish();
    }

    public interface OnCompleteListener {
        void onComplete(int type);

        void onCancel();

        void onSuccess(ScanPayEntity entity);

        void onScanPay(String authCode);
    }

    @Override
    public void onDestroy() {
        // Only the model reference is dropped; the SDK itself is released in finish.
        if (mIsCanWxPayFace && wxpayFaceModel != null) {
            wxpayFaceModel = null;
        }
        super.onDestroy();
    }

    /**
     * 刷脸相关
     */
    public OnCompleteListener completeListener = null;

    public void setCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    private boolean isCanFacePay() {
        // Checks each time whether the face-pay carrier package is installed, and initView,
        // initWxpayface and finish all call it.
        if (InstallApkUtils.checkApkExist(this, InstallApkUtils.payfacePkgName)) {
            // 微信刷脸支付载体安装
            return true;
        } else {
            return false;
        }
    }

    /**
     * Main-looper handler, so delayed work posted here runs on the UI thread.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper());

    WxpayFacePresenter.WxpayFaceCallBack wxpayCallBack = new WxpayFacePresenter.WxpayFaceCallBack() {
        @Override
        public void onStartFaceService() {
            // sendMessageToUser only logs. Clearing isPay here allows another face-pay tap once
            // the service has started.
            sendMessageToUser("onStartFaceService");
            isPay = false;
        }

        @Override
        public void onGetAuthInfoSuccess(String authinfo) {
            sendMessageToUser("获得authInfo成功" + authinfo);
            isPay = false;
        }

        @Override
        public void onSuccess(ScanPayEntity entity, int type) {
            // A payStatus of "804" opens the result page with the paid amount. Any other status
            // releases the stored order's stock and toasts the status message.
            if ("804".equals(entity.payStatus)) {
                goToPayResult(shoppingId, prepayId, getString(R.string.pay_successfully) + entity.payAmount + getString(R.string.yuan));
            } else {
                //支付失败，要取消锁定库存
                returnTempStock(shoppingId);
                MyToast.makeText(entity.statusMsg);
            }
        }

        @Override
        public void onDirectPaySuccess(DirectPayEntity directPayEntity, String shoppingId, int payType) {

        }

        @Override
        public void onFail(String errCode, final String errMsg) {
            //支付失败，要取消锁定库存
            returnTempStock(shoppingId);

            sendMessageToUser("失败" + errCode + "  " + errMsg);
            isPay = false;
        }

        @Override
        public void onFaceSuccess(String faceCode, String rawdata) {
            sendMessageToUser("刷脸" + faceCode + "  " + rawdata);
        }

        @Override
        public void onGetRawData(String rawdata) {

        }
    };

    private boolean initWxpayface() {
        if (isCanFacePay()) {
            // true is returned as soon as the carrier app is installed, before the asynchronous
            // init answers. The presenter exists only after a successful init response, so face
            // pay before that point is turned down.
            WxPayFace.getInstance().initWxpayface(CreateOrderActivity.this, new IWxPayfaceCallback() {
                @Override
                public void response(Map info) throws RemoteException {

                    // A null or non-SUCCESS reply leaves the presenter null, so later face-pay
                    // taps show init_failed.
                    if (!isSuccessInfo(info)) {
                        MyToast.makeText(R.string.init_failed);
                    } else {
                        // The model and presenter are created together, and init runs before any
                        // order reaches the presenter.
                        wxpayFaceModel = new WxpayFaceModel();
                        wxpayFacePresenter = new WxpayFacePresenter(CreateOrderActivity.this, wxpayFaceModel);
                        wxpayFacePresenter.init();
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }

    private void startScan() {
        // On success the result is moved to the UI thread before the dialog and the member lookup
        // are touched.
        ScanManager.getInstance().scan(new ScanManager.OnScanListener() {
            @Override
            public void onSuccess(final String scanResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MediaPlayManager.getInstance().play(R.raw.m5);
                        if (scanDialog != null) {
                            scanDialog.dismiss();
                        }
                        addChooseByCode(scanResult);
                    }
                });
            }

            @Override
            public void onFailed(String tip) {
                // A failed scan only shows the given tip, and the dialog stays open.
                MyToast.makeText(tip);
            }
        });
    }

    public void sendMessageToUser(String message) {
        // Writes to the module log only; nothing is shown on screen.
        MyLog.iModule(message);
    }

    /*
     * 刷脸支付扫码
     **/
    private void startCodeScanner() {
        MyLog.iModule("开始扫码");
        WxPayFace.getInstance().startCodeScanner(new IWxPayfaceCallback() {
            @Override
            public void response(Map info) throws RemoteException {
                // A null reply, or any return code other than SUCCESS, leaves the scanner and
                // dialog running.
                if (info != null) {
                    final String return_code = (String) info.get(RETURN_CODE); // SUCCESS.FAIL
                    final String return_msg = (String) info.get(RETURN_MSG);
                    final String code_msg = (String) info.get("code_msg");

                    MyLog.iModule("startCodeScanner, return_code : " + return_code
                            + " return_msg : " + return_msg
                            + " code_msg: " + code_msg);

                    if ("SUCCESS".equals(return_code)) {
                        // Posted 500 ms later on the main looper. It stops the scanner and closes
                        // the dialog, then looks up the member from code_msg.
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopCodeScanner();

                                if (scanDialog != null) {
                                    scanDialog.dismiss();
                                }

                                addChooseByCode(code_msg);
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    private void stopCodeScanner() {

        MyLog.iModule("停止扫码");
        WxPayFace.getInstance().stopCodeScanner();
    }

    /**
     * 判断SDK调用是否返回成功
     */
    private boolean isSuccessInfo(Map info) {

        // A null reply counts as failure. The exception is only created so its stack trace reaches
        // the log, and it is never thrown.
        if (info == null) {
            sendMessageToUser("调用返回为空, 请查看日志");
            new RuntimeException("调用返回为空").printStackTrace();
            return false;
        }

        // {"return_code":"SUCCESS","return_msg":""}

        String return_code = (String) info.get("return_code");
        String return_msg = (String) info.get("return_msg");

        sendMessageToUser("response | getWxpayfaceRawdata "
                + return_code
                + " | " + return_msg);

        // Only an exact "SUCCESS" return code counts; null or any other value returns false after
        // logging return_msg.
        if (return_code != null && return_code.equals("SUCCESS")) {
            sendMessageToUser("调用返回成功");
            return true;
        } else {
            sendMessageToUser("调用返回非成功信息, 请查看日志");
            new RuntimeException("调用返回非成功信息: " + return_msg).printStackTrace();
            return false;
        }
    }

    @Override
    public void finish() {
        // After the normal finish, the face-pay SDK is released and its scanner stopped, but only
        // when the carrier app is installed at that moment.
        super.finish();

        if (isCanFacePay()) {
            WxPayFace.getInstance().releaseWxpayface(this);
            MyLog.iModule("已经关闭刷脸");
            WxPayFace.getInstance().stopCodeScanner();
            MyLog.iModule("停止扫码");
        }
    }

    @Override
    public void OnItemClick(int position, AdItemEntity entity) {

    }
}
