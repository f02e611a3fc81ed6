/*
 * Self-service ordering screen: a category list on the left drives a pager of per-category food
 * fragments that cannot be swiped, with an ad banner above and a cart list with totals below. The
 * menu is drawn at once from a per-shop cache and then refreshed from the server. A refresh either
 * merges in place and posts per-category updates on EventBus, or rebuilds every page. Items handed
 * to updateChooseFood are priced and added to the cart adapter, whose add/sub callbacks recompute
 * the totals. A two-minute idle timer, restarted by touches, category taps and cart changes, sends
 * the user back to the welcome screen, and confirm picks the next screen from cached flags.
 */
package com.welletra.selfservice.module;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.BannerComponent;
import com.shizhefei.view.indicator.Indicator;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.GsonManager;
import com.welletra.selfservice.common.animation.AddCartAnimation;
import com.welletra.selfservice.common.base.BaseActivity;
import com.welletra.selfservice.common.utils.ArithUtils;
import com.welletra.selfservice.common.utils.CacheKey;
import com.welletra.selfservice.common.utils.CacheUtils;
import com.welletra.selfservice.common.utils.CollectionUtil;
import com.welletra.selfservice.common.utils.DimensUtil;
import com.welletra.selfservice.common.utils.MyLog;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.utils.UserCenter;
import com.welletra.selfservice.http.EasyPaySubscriber;
import com.welletra.selfservice.http.RetrofitServiceManager;
import com.welletra.selfservice.module.Helper.FormatHelper;
import com.welletra.selfservice.module.adapter.FoodFragmentPagerAdapter;
import com.welletra.selfservice.module.adapter.FoodTabAdapter;
import com.welletra.selfservice.module.adapter.MyChooseFoodAdapter;
import com.welletra.selfservice.module.entity.GoodsDataEntity;
import com.welletra.selfservice.module.entity.GoodsEntity;
import com.welletra.selfservice.module.entity.OrderType;
import com.welletra.selfservice.module.entity.TransListEntity;
import com.welletra.selfservice.module.entity.TransListItem;
import com.welletra.selfservice.module.event.FoodChildUpdateEvent;
import com.welletra.selfservice.module.utils.IntentUtils;
import com.welletra.selfservice.module.view.NoScrollViewPager;
import com.welletra.selfservice.net.AdEntity;
import com.welletra.selfservice.net.FoodService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ChooseFoodActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
  private ListView lv_choose_food;
  private NoScrollViewPager vp_choose_food;
  private FoodTabAdapter tabAdapter;
  private FoodFragmentPagerAdapter foodFragmentAdapter;
  private List<Fragment> list;
  private ListView lv_my_choose_food;
  private TextView tv_total_number;
  private TextView tv_save_amount;
  private TextView tv_total_amount;
  private LinearLayout ll_my_order_bottom;
  private MyChooseFoodAdapter myChooseFoodAdapter;
  private ImageView iv_menu_icon;
  private RelativeLayout rl;

  /**
   * Main-looper handler used only for the delayed server refresh. onDestroy clears it, so that
   * refresh cannot run after the screen is gone.
   */
  private Handler delayHandler = new Handler(Looper.getMainLooper());

  /**
   * Categories currently shown: first the cached ones, then the merged result of each incremental
   * refresh. Refresh events are aligned index by index against this list.
   */
  private List<GoodsDataEntity> mGoodsData;

  private AdBannerAdapter mWelcomeBannerAdapter;
  private BannerComponent bannerComponent;

  /**
   *当前订单的类型
   */
  private String mOrderType;

  /**
   * Passed to the next screen with the cart. Nothing in this class assigns it, so it stays empty.
   */
  private String lineUpId = "";

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏；必须在setContentView之前。
    setContentView(R.layout.activity_choose_food);
    initView();
    initData();
    startTimer();
  }

  private void initView() {
    rl = findViewById(R.id.rl);
    lv_choose_food = findViewById(R.id.lv_choose_food);
    vp_choose_food = findViewById(R.id.vp_choose_food);
    /**
     * 这里不让之间拖动滑向Fragment页面。
     */
    vp_choose_food.setScanScroll(false);
    lv_choose_food.setOnItemClickListener(this);

    initBannerView();

    ll_my_order_bottom = findViewById(R.id.ll_my_order_bottom);
    tv_total_number = findViewById(R.id.tv_total_number);
    tv_save_amount = findViewById(R.id.tv_save_amount);
    tv_total_amount = findViewById(R.id.tv_total_amount);
    lv_my_choose_food = findViewById(R.id.lv_my_choose_food);
    iv_menu_icon = findViewById(R.id.iv_menu_icon);
    TextView btn_cancel = findViewById(R.id.btn_cancel);
    Button btn_ok = findViewById(R.id.btn_ok);

    btn_cancel.setOnClickListener(this);
    btn_ok.setOnClickListener(this);
  }

  /**
   * 初始化广告图
   */
  private void initBannerView() {
    ViewPager viewPager = findViewById(R.id.banner_viewPager);
    Indicator indicator = findViewById(R.id.banner_indicator);
    //设置缓存的页面数量
    viewPager.setOffscreenPageLimit(2);
    bannerComponent = new BannerComponent(indicator, viewPager, false);
    mWelcomeBannerAdapter = new AdBannerAdapter(this);
    bannerComponent.setAdapter(mWelcomeBannerAdapter);
    // Pages advance every 3000 ms, but only once updateAutoPlay has started autoplay.
    bannerComponent.setAutoPlayTime(3000);
    bannerComponent.setCurrentItem(0, false);
  }

  /**
   * Autoplay runs only with two or more pages. Before any ads arrive, the adapter's list is null
   * and its count is 0, so onStart stops autoplay, and a single ad stays still.
   */
  private void updateAutoPlay() {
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
    // Paired with onStart, so the banner does not cycle while the screen is hidden.
    bannerComponent.stopAutoPlay();
  }

  private void initData() {
    //orderType  这里估计是在上一个页面传到这个页面中来的。
    mOrderType = getIntent().getStringExtra("orderType");
    FoodService foodService = RetrofitServiceManager.getInstance().create(FoodService.class);
    // The menu JSON is cached under a per-shop key. On a cache hit the cached menu is drawn at
    // once, and a server query follows 2 seconds later as an incremental poll (isCircle true).
    // Otherwise a full query runs now and the menu is drawn when it returns.
    String goodsString = CacheUtils.getStringData(getKey(), "");
    if (!TextUtils.isEmpty(goodsString)) {
      GoodsEntity goodsEntity = GsonManager.getInstance().fromJson(goodsString, GoodsEntity.class);
      mGoodsData = goodsEntity.data;
      setData(goodsEntity, mOrderType);
      delayHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              queryGoodsList(mOrderType, foodService, true);
            }
          });
        }
      }, 2000);
    } else {
      queryGoodsList(mOrderType, foodService, false);
    }

    // Ads load independently of the menu.
    showAd(foodService);
  }

  private String getKey() {
    //这样即使更换了门店，也能够正常照顾好这个更换后的门店。
    return UserCenter.getShopId() + "foodData";
  }

  /**
   * Sends the cached "goods_start_time" (seconds since the epoch, "0" when none) to the server.
   * The response, the stored category signature and isCircle then decide between an in-place merge
   * and a full rebuild.
   */
  private void queryGoodsList(String orderType, FoodService foodService, boolean isCircle) {
    String startTime = CacheUtils.getStringData("goods_start_time", "0");
    foodService.queryGoodsList(startTime).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new EasyPaySubscriber<GoodsEntity>(getLoadingDialog()) {
              @Override
              protected void onFail(String errCode, String message, Object data) {
                MyToast.makeText(message);
              }
              @Override
              protected void onSuccess(GoodsEntity entity) {
                List<GoodsDataEntity> data = FormatHelper.formatFoodEntity(entity);

                // Category signature: the uniqid of each category in the raw response, joined in
                // order. For example, categories a, b, c give "abc". It is compared with the
                // signature stored at the last rebuild.
                StringBuilder sp = new StringBuilder();
                for (int i = 0; i < entity.data.size(); i++) {
                  sp.append(entity.data.get(i).uniqid);
                }
                String categoryString = CacheUtils.getStringData("category_string", "");
                MyLog.iModule("new categoryString->" + sp.toString());
                MyLog.iModule("original categoryString->" + categoryString);
                //比对分类是否变化，只有在轮询更新且分类未变时才做增量更新。
                if (isCircle && categoryString.equals(sp.toString())) {
                  //原始的做更新。
                  mGoodsData = FormatHelper.updateGoodsData(mGoodsData, data);
                  // Builds one entry per shown category, in the same order: the refreshed category
                  // with the same uniqid, or an empty GoodsDataEntity if the response has none.
                  // For example, shown a, b, c with a response holding only b gives [empty, b,
                  // empty], so index i still matches category i of mGoodsData.
                  List<GoodsDataEntity> updateData = new ArrayList<>();
                  for (int i = 0; i < mGoodsData.size(); i++) {
                    boolean isNeedUpdate = false;
                    for (int j = 0; j < data.size(); j++) {
                      if (mGoodsData.get(i).uniqid.equals(data.get(j).uniqid)) {
                        updateData.add(data.get(j));
                        isNeedUpdate = true;
                        break;
                      }
                    }
                    if (!isNeedUpdate) {
                      updateData.add(new GoodsDataEntity());
                    }
                  }
                  //更新的数据。
                  EventBus.getDefault().post(new FoodChildUpdateEvent(updateData));

                  // The merged list, not the partial response, is cached, and the start time moves
                  // to now in seconds.
                  entity.data = mGoodsData;
                  CacheUtils.cacheStringData(getKey(), GsonManager.getInstance().toJson(entity));
                  CacheUtils.cacheStringData("goods_start_time", System.currentTimeMillis() / 1000 + "");
                } else {
                  // Every other case (a first load, no cache, or a changed signature) stores the
                  // new signature and then needs a full list.
                  CacheUtils.cacheStringData("category_string", sp.toString());
                  // With no start time, the response counts as the full menu. Its formatted data
                  // is cached with a fresh timestamp, and the tabs and pages are rebuilt.
                  if ("0".equals(startTime)) {
                    CacheUtils.cacheStringData("goods_start_time", System.currentTimeMillis() / 1000 + "");
                    entity.data = data;
                    CacheUtils.cacheStringData(getKey(), GsonManager.getInstance().toJson(entity));
                    setData(entity,mOrderType);
                  } else {
                    // Otherwise the response was relative to an old start time. The time is reset
                    // to "0" and the query repeats with isCircle false, so the second response
                    // takes the branch above. Example: stored "ab", response "abc", nonzero start
                    // time, so reset, query again, and rebuild with a, b, c.
                    CacheUtils.cacheStringData("goods_start_time", "0");
                    try {
                      Thread.sleep(100);
                    } catch (Exception e) {
                    }
                    queryGoodsList(orderType, foodService, false);
                  }
                }
              }
            });
  }

  /**
   * 获取广告图
   */
  private void showAd(FoodService foodService) {
    // Runs with null where the menu query passes its loading dialog.
    foodService.getAd("2").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new EasyPaySubscriber<AdEntity>(null) {
              @Override
              protected void onFail(String errCode, String message, Object data) {
                MyToast.makeText(message);
              }

              @Override
              protected void onSuccess(AdEntity adEntity) {
                // An empty or missing ad list leaves the banner as it was.
                if (!CollectionUtil.isEmpty(adEntity.data)) {
                  mWelcomeBannerAdapter.setAd(adEntity.data);
                  updateAutoPlay();
                }
              }
            });
  }

  /**
   * Replaces both adapters on every call. The category list gets a new tab adapter, and the pager
   * gets one new FoodFragment per category, carrying that category's goods and its index. Tab i
   * and page i always refer to the same category, and the first page is shown.
   */
  private void setData(GoodsEntity goodsEntity, String orderType) {
    //创建ListView adapter
    tabAdapter = new FoodTabAdapter(ChooseFoodActivity.this, goodsEntity.data, orderType);
    lv_choose_food.setAdapter(tabAdapter);

    //创建ViewPager adapter
    list = new ArrayList<Fragment>();
    for (int i = 0; i < goodsEntity.data.size(); i++) {
      //goodsEntity.data.get(i) 是单独拿到了分组的对象信息。
      FoodFragment fragment = new FoodFragment();
      Bundle b = new Bundle();
      //goodsEntity.data.get(i).goods:    分组对象下的goods数组
      b.putParcelableArrayList("goods_list", goodsEntity.data.get(i).goods);
      //FoodFragment 根据当前页码进行数据的填充
      b.putInt("position", i);
      fragment.setArguments(b);
      list.add(fragment);
    }
    foodFragmentAdapter = new FoodFragmentPagerAdapter(getSupportFragmentManager(), list);
    vp_choose_food.setAdapter(foodFragmentAdapter);
    vp_choose_food.setCurrentItem(0);
  }

  /**
   * 添加到我的购物车中
   */

  public void updateChooseFood(TransListItem transListItem, ImageView imageView) {
    // Sets the item's payable price before it enters the cart. Eat-in orders drop the bag cost.
    // Other orders add a positive bag cost to the discounted price, so "12.50" plus "1.00" gives
    // "13.50" through df. On that path bagCost must parse as a number, because parseDouble throws
    // otherwise.
    Log.i("selfservice_dev", "添加的食物数据为：" + GsonManager.getInstance().toJson(transListItem));

    if(OrderType.EAT.equals(mOrderType)){
      transListItem.bagCost = "0.00";
      transListItem.payPrice =  transListItem.discountedPrice;
    }else{
      if(Double.parseDouble(transListItem.bagCost)>0.0){
        transListItem.payPrice =  df.format(ArithUtils.add(Double.parseDouble(transListItem.discountedPrice), Double.parseDouble(transListItem.bagCost)));
      }else{
        transListItem.payPrice =  transListItem.discountedPrice;
      }
    }

    // Plays the fly-to-cart animation from the tapped image to the menu icon inside the root
    // layout.
    AddCartAnimation.AddToCart(imageView, iv_menu_icon, this, rl,1);

    // The cart adapter is created on the first added item and its add/sub callbacks refresh the
    // totals, so later items only need addNewItem.
    if(myChooseFoodAdapter==null){
      List<TransListItem> myFoodList = new ArrayList<>();
      myFoodList.add(transListItem);
      myChooseFoodAdapter = new MyChooseFoodAdapter(ChooseFoodActivity.this, myFoodList);
      lv_my_choose_food.setAdapter(myChooseFoodAdapter);
      myChooseFoodAdapter.setOnAddSubClickListener(new MyChooseFoodAdapter.OnAddSubClickListener() {
        @Override
        public void add() {
          updateNumAndPrice();
        }

        @Override
        public void sub() {
          updateNumAndPrice();
        }
      });
    }else{
      myChooseFoodAdapter.addNewItem(transListItem);
    }
    updateNumAndPrice();
  }

  /**
   * Always formats exactly two decimals with at least one integer digit, using DecimalFormat's
   * default half-even rounding. Instance fields are set during construction, so it is ready even
   * though it is declared after updateChooseFood.
   */
  DecimalFormat df = new DecimalFormat("#0.00");

  /**
   * Needs the cart adapter, which exists once an item has been added. Every cart change also
   * restarts the idle timer, and all three totals are read back from the adapter.
   */
  public void updateNumAndPrice() {
    startTimer();
    tv_total_number.setText(myChooseFoodAdapter.getTotalNum());
    tv_total_amount.setText(getString(R.string.total_colon_currency_char) + myChooseFoodAdapter.getTotalPayPrice());
    tv_save_amount.setText(getString(R.string.save_or_attack_colon) + myChooseFoodAdapter.getTotalSave());
  }

  @Override
  public void onItemClick(AdapterView<?> itemAdapter, View view, int i, long l) {
    // Picking a category restarts the idle timer, highlights its tab and switches the page,
    // because the pager itself cannot be swiped.
    startTimer();
    tabAdapter.setClickIndex(i);
    vp_choose_food.setCurrentItem(i);

    ImageView iv_item_food_tab = view.findViewById(R.id.iv_item_food_tab);
    int[] location = new int[2] ;
    //计算路径
    //1.先获取当前选中的tab所在的位置
    iv_item_food_tab.getLocationInWindow(location); //获取在整个屏幕内的绝对坐标
    int y = location[1];

    //2.再获取到tab列表最上方的位置
    int[] loc_first = new int [2] ;
    // listview的所在位置
    lv_choose_food.getLocationInWindow(loc_first); //获取在整个屏幕内的绝对坐标
    int firstY = loc_first[1];
    // Scroll distance is the tab icon's window y minus half the height from the list's top to the
    // screen bottom. Example: screen 1920, list top 200, icon at 1400 gives 1400 - 860 = 540, so
    // the list scrolls 540 px toward later tabs. A negative result scrolls the other way.
    move = y - ((DimensUtil.getScreenHeight(this)-firstY)/2);  //拖动距离
    listScroll();
  }

  //总距离偏移量
  private int move;

  //向上滚
  public void listScroll() {
    //防止速度过快，在前一次为执行完毕时又去调用这个函数
    listScrollOff();
    // With zero delay, the scroll runs on a later pass of the looper rather than inside the click
    // callback.
    handler.postDelayed(run_scroll_up, 0);
  }

  //让他停止
  public void listScrollOff() {
    handler.removeCallbacks(run_scroll_up);
  }

  /**
   * Bound to the looper of the thread that constructs the activity. It handles no messages and
   * serves only to post and cancel run_scroll_up.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
    }
  };

  /**
   * 滚动时间
   */
  private static final int duration = 500;
  //向上滚
  Runnable run_scroll_up = new Runnable() {
    @Override
    public void run() {
      lv_choose_food.smoothScrollBy(move,duration);
    }
  };

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_cancel:
        // Cancel just closes this screen.
        finish();
        break;
      // Confirm needs a non-empty cart. The next screen then follows the cached flags in order:
      // table scan when IS_TABLE_SCAN is "1", else phone entry when IS_PHONE_NUMBER_INPUT is "1",
      // else order creation. Missing flags read as "0".
      case R.id.btn_ok:
        if (myChooseFoodAdapter == null || TextUtils.isEmpty(myChooseFoodAdapter.getMyFoodJson())) {
          MyToast.makeText(R.string.choose_goods);
          return;
        }
        if("1".equals(CacheUtils.getStringData(CacheKey.IS_TABLE_SCAN,"0"))){
          Intent intent = new Intent(this, ScanTableActivity.class);
          gotoPage(intent);
          return;
        }

        if("1".equals(CacheUtils.getStringData(CacheKey.IS_PHONE_NUMBER_INPUT,"0"))){
          Intent intent = new Intent(this, InputPhoneNumberActivity.class);
          gotoPage(intent);
          return;
        }
        Intent intent = new Intent(this, CreateOrderActivity.class);
        gotoPage(intent);
        break;
    }
  }

  private void gotoPage(Intent intent) {
    // The idle timer is closed first, so it cannot send the user to the welcome screen while on
    // the next page. The cart items and their JSON go along as extras built by IntentUtils.
    closeTimer();
    TransListEntity transListEntity = new TransListEntity.Builder().data(myChooseFoodAdapter.getData()).build();
    intent = IntentUtils.getCreateIntent(intent, mOrderType, "", myChooseFoodAdapter.getMyFoodJson(), transListEntity, lineUpId, "");
    startActivity(intent);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      // Activity.onTouchEvent receives only touches that no view consumed, so taps on empty areas
      // restart the idle timer here. Category taps and cart changes restart it in their own
      // handlers.
      case MotionEvent.ACTION_DOWN:
        startTimer();
        break;
      default:
        break;
    }
    return super.onTouchEvent(event);
  }

  /**
   * startTimer and closeTimer set and clear timer and task together, so if one is null, both are.
   */
  private Timer timer;

  private TimerTask task;

  @Override
  protected void onResume() {
    super.onResume();
    // Coming back to this screen, for example after gotoPage closed the timer, starts a fresh
    // countdown.
    startTimer();
  }

  /**
   * Restarts the idle countdown. Any running task and its Timer thread are cancelled, and a new
   * task is scheduled for 120000 ms (2 minutes). When it fires on the Timer's own thread, it opens
   * WelcomeActivity and finishes this screen.
   */
  public void startTimer() {
    Log.i("selfservice_dev", "重置倒计时");
    if (timer != null) {
      task.cancel();
      timer.cancel();
      task = null;
      timer = null;
    }
    timer = new Timer();
    task = new TimerTask() {  //匿名内部类
      @Override
      public void run() {
        //跳到欢迎界面
        Intent intent = new Intent(ChooseFoodActivity.this, WelcomeActivity.class);
        startActivity(intent);
        finish();
      }
    };
    timer.schedule(task, 120000);  //沉睡2分钟
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the countdown and drops the pending delayed refresh, so neither acts on a destroyed
    // activity.
    closeTimer();
    delayHandler.removeCallbacksAndMessages(null);
  }

  public void closeTimer() {
    Log.i("selfservice_dev", "关闭倒计时");
    // Checking task alone is enough because timer and task are cleared together. A second call
    // finds both null and does nothing.
    if (task != null) {
      task.cancel();
      timer.cancel();
      task = null;
      timer = null;
    }
  }
}
