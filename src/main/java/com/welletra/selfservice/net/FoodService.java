package com.welletra.selfservice.net;

import com.tencent.entity.FacePayAuthInfoEntity;
import com.tencent.entity.WxpayConfigEntity;
import com.welletra.selfservice.common.base.BaseResponseEntity;
import com.welletra.selfservice.common.base.GeneralResponseEntity;
import com.welletra.selfservice.module.entity.CodePrintEntity;
import com.welletra.selfservice.module.entity.CreateHoldOrderEntity;
import com.welletra.selfservice.module.entity.DatePrintEntity;
import com.welletra.selfservice.module.entity.DirectPayEntity;
import com.welletra.selfservice.module.entity.GoodsEntity;
import com.welletra.selfservice.module.entity.InfoEntity;
import com.welletra.selfservice.module.entity.LineTableCategoryEntity;
import com.welletra.selfservice.module.entity.LineUpPrintEntity;
import com.welletra.selfservice.module.entity.LoginResultEntity;
import com.welletra.selfservice.module.entity.MemLevelEntity;
import com.welletra.selfservice.module.entity.MemberLevelEntity;
import com.welletra.selfservice.module.entity.OrderEntity;
import com.welletra.selfservice.module.entity.PayResultEntity;
import com.welletra.selfservice.module.entity.PaymentTypeEntity;
import com.welletra.selfservice.module.entity.PostPaidInitEntity;
import com.welletra.selfservice.module.entity.QueryKeyEntity;
import com.welletra.selfservice.module.entity.RemarkEntity;
import com.welletra.selfservice.module.entity.ScanPayEntity;
import com.welletra.selfservice.module.entity.ShopExpiryEntity;
import com.welletra.selfservice.module.entity.VersionEntity;
import com.welletra.selfservice.module.print.entity.PrintContentEntity;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit endpoint definitions. Every call is a form-encoded POST returning an Observable, so
 * nothing is sent until the Observable is subscribed.
 */
public interface FoodService {
    @FormUrlEncoded
    @POST("user/login")
    Observable<LoginResultEntity> login(@Field("merchant_id") String id,@Field("password") String password,
                                        @Field("username") String username,@Field("sub_uid") String subUid,
                                        @Field("req_serial_no") String req_serial_no);

    /**
     * 添加新的一个号
     * @param categoryUniqid ,  String 分类唯一编号
     * @return
     */
    @FormUrlEncoded
    @POST("service/queueup/addNewNumber")
    Observable<LineUpPrintEntity> addNewNumber(@Field("category_uniqid") String categoryUniqid);

    /**
     * 查询店铺信息
     * @param key , String 身份认证
     * @return
     */
    @FormUrlEncoded
    @POST("shop/info")
    Observable<InfoEntity> queryInfo(@Field("key") String key);

    /**
     * 获取商品列表
     * @param start_time , String 最近一次同步时间
     * @return
     */
    @FormUrlEncoded
    @POST("goods/getGoodsList")
    Observable<GoodsEntity> queryGoodsList(@Field("start_time") String start_time);

    /**
     *  指定广告位查询
     * @param ad_page_id , String 广告位
     * @return
     */
    @FormUrlEncoded
    @POST("ad/showAd")
    Observable<AdEntity> getAd(@Field("adPageId") String ad_page_id);

    /**
     * 上传客户端错误日志
     * @param errorMsg , String 错误信息
     * @return
     */
    @FormUrlEncoded
    @POST("index/clientLog")
    Observable<BaseResponseEntity> clientLog(@Field("errorMsg") String errorMsg);


    /**
     * 排队叫号取餐，扫码打印订单
     * @param code , String 扫描的二维码
     * @return
     */
    @FormUrlEncoded
    @POST("public/codePrint")
    Observable<CodePrintEntity> codePrint(@Field("code") String code);

    /**
     * 排队叫号取餐，获取分类组
     * @param shoppingId , String
     * @return
     */
    @FormUrlEncoded
    @POST("service/queueup/lineTableCategory")
    Observable<LineTableCategoryEntity> lineTableCategory(@Field("shopping_id") String shoppingId);
    /**
     * 修改桌号
     * @param ORDERNUMBERCODE ，String 订单号
     * @param TableNum ，String 桌号
     * @return
     */
    @FormUrlEncoded
    @POST("trans/updateTableNum")
    Observable<BaseResponseEntity> updateTableNum(@Field("shoppingId") String ORDERNUMBERCODE, @Field("tableNum") String TableNum);
    /**
     * 创建挂单
     * @param order_type , String 订单类型
     * @param line_up_id , String 排队号id
     * @param goods_list , String 商品列表
     * @return
     */
    @FormUrlEncoded
    @POST("trans/createHoldOrder")
    Observable<CreateHoldOrderEntity> createHoldOrder(@Field("order_type") String order_type, @Field("line_up_id") String line_up_id,@Field("goods_list") String goods_list);
    /**
     * 提交订单信息
     * @param order_type , String 订单类型
     * @param goods_list , String 商品列表
     * @param receive_id , String
     * @param table_num , String 桌号
     * @param cashier , String 收银员id
     * @param line_up_id , String 排队号id
     * @param buyer_user_phone , String 买家用户手机号
     * @param consumers_num , String 就餐人数
     *  @param reduce_amount , String 优惠金额
     *  @param remark , String 备注信息
     *  @param is_work_mode , String 经营模式
     *  @param is_pay_after , String 是否后付费
     *  @param device_no , String 当前设备id
     *  @param returnType , String 纸张类型
     *  @param lineSize , String 每行字符数
     * @return
     */
    @FormUrlEncoded
    @POST("trans/createTrans")
    Observable<OrderEntity> createOrder(@Field("order_type") String order_type, @Field("goods_list") String goods_list
            , @Field("receive_id") String receive_id, @Field("table_num") String table_num, @Field("cashier") String cashier
            , @Field("line_up_id") String line_up_id, @Field("buyer_user_phone") String buyer_user_phone, @Field("consumers_num") String consumers_num
            , @Field("reduce_amount") String reduce_amount, @Field("remark") String remark, @Field("business_mode") String is_work_mode
            , @Field("postpaid_flag") String is_pay_after, @Field("device_no") String device_no, @Field("paper_type") String returnType, @Field("label_chars_per_line") String lineSize);

    /**
     * 扫描付款码付款
     * @param shopping_id , String
     * @param barcode , String 条形码
     * @param cashier , String 操作员ID
     * @param prepay_id , String 预支付id
     * @param face_flag , String 是否刷脸
     * @return
     */
    @FormUrlEncoded
    @POST("pay/codePay")
    Observable<ScanPayEntity> scanPay(@Field("shopping_id") String shopping_id, @Field("barcode") String barcode
            , @Field("cashier") String cashier, @Field("prepay_id") String prepay_id, @Field("face_flag") String face_flag);

    /**
     * 查询交易结果
     * @param shopping_id , String
     * @return
     */
    @FormUrlEncoded
    @POST("trans/result")
    Observable<PayResultEntity> queryTransResult(@Field("shopping_id") String shopping_id);

    /**
     * 打印小票
     * @param shopping_id , String
     * @return
     */
    @FormUrlEncoded
    @POST("public/transPrint")
    Observable<PrintContentEntity> queryPrintContent(@Field("shopping_id") String shopping_id,@Field("prepay_id") String prepayId, @Field("device_no") String device_no, @Field("paper_type") String paperType, @Field("label_chars_per_line") String lineSize);

    /**
     * 归还库存
     * @param shopping_id , String
     * @return
     */
    @FormUrlEncoded
    @POST("trans/returnTempStock")
    Observable<BaseResponseEntity> returnTempStock(@Field("shopping_id") String shopping_id);

    /**
     * 查询支付方式
     * @param request_source , String 请求来源
     * @param shopping_id , String 购物车ID
     * @param order_type , String 交易类型
     * @param pay_amount , String 支付金额
     * @param payment_type , String 支付类型
     * @return
     */
    @FormUrlEncoded
    @POST("trans/paymentMethod")
    Observable<PaymentTypeEntity> queryPaymentMethod(@Field("request_source") String request_source, @Field("shopping_id") String shopping_id
            , @Field("order_type") String order_type, @Field("pay_amount") String pay_amount, @Field("payment_type") String payment_type);

    /**
     * 后付确认
     * @param shopping_id , String 购物车ID
     * @param prepay_id , String 预支付id
     * @return
     */
    @FormUrlEncoded
    @POST("trans/userOrderPostpaid")
    Observable<BaseResponseEntity> userOrderPostpaid(@Field("shopping_id") String shopping_id, @Field("prepay_id") String prepay_id);

    /**
     * 后付信息请求
     * @param order_type , String 订单类型
     * @return
     */
    @FormUrlEncoded
    @POST("shop/postPaidInit")
    Observable<PostPaidInitEntity> postPaidInit(@Field("order_type") String order_type);

    /**
     * 打印机状态传送给服务器
     * @param prt_num , String 打印机编号
     * @param device_no , String 设备号
     * @param prt_status , String 打印机状态
     * @return
     */
    @FormUrlEncoded
    @POST("public/printerGZH")
    Observable<BaseResponseEntity> printerGZH(@Field("prt_num") String prt_num, @Field("device_no") String device_no, @Field("prt_status") String prt_status);

    /**
     * 汇总打印
     * @param start_time , String
     * @param end_time , String
     * @return
     */
    @FormUrlEncoded
    @POST("public/saleRecord")
    Observable<DatePrintEntity> datePrint(@Field("start_time") String start_time, @Field("end_time") String end_time, @Field("paper_type") String paper_type);

    /**
     * 刷脸前授权信息请求
     * @param rawdata , String 终端的身份信息记录raw_data
     * @param type , String 类型
     * @return
     */
    @FormUrlEncoded
    @POST("pay/getWxpayFaceAuthInfo")
    Observable<FacePayAuthInfoEntity> getWxpayFaceAuthInfo(@Field("rawdata") String rawdata, @Field("type") String type);

    /**
     * 微信配置信息请求
     * @param idT , String ID
     * @return
     */
    @FormUrlEncoded
    @POST("pay/wxpayConfig")
    Observable<WxpayConfigEntity> wxpayConfig(@Field("idT") String idT);

    /**
     * 机子参数状态上传
     * @param dma , String 网络
     * @param priority , String 配置
     * @return
     */
    @FormUrlEncoded
    @POST("public/machineHeartbeat")
    Observable<BaseResponseEntity> machineHeartbeat(@Field("network") String dma, @Field("priority") String priority);

    /**
     * 检查版本
     * @param packageName , String 包名
     * @param sn , String 机器普通序列号
     * @param imei , String 机器硬件序列号
     * @return
     */
    @FormUrlEncoded
    @POST("public/checkVersion")
    Observable<VersionEntity> checkVersion(@Field("package") String packageName, @Field("sn") String sn, @Field("imei") String imei);

    /**
     * 查询到期日期
     * @param idT , String ID
     * @return
     */
    @FormUrlEncoded
    @POST("service/charge/queryExpiry")
    Observable<ShopExpiryEntity> queryShopExpiry(@Field("idT") String idT);

    /**
     * 查询快捷备注
     * @param idT , String ID
     * @return
     */
    @FormUrlEncoded
    @POST("public/getRemarkList")
    Observable<RemarkEntity> queryRemarkList(@Field("idT") String idT);

    /**
     * 发送验证码
     * @param type , String 类型
     * @param phone , String 手机号
     * @return
     */
    @FormUrlEncoded
    @POST("public/sendCode")
    Observable<BaseResponseEntity> sendCode(@Field("type") String type, @Field("phone") String phone);

    /**
     * 验证账号
     * @param type , String 类型
     * @param phone , String 手机号
     * @param auth_code , String 验证码
     * @param username , String 用户名
     * @return
     */
    @FormUrlEncoded
    @POST("user/resetPassword")
    Observable<GeneralResponseEntity> verifyAccount(@Field("type") String type, @Field("phone") String phone, @Field("auth_code") String auth_code, @Field("username") String username);
    /**
     * 修改密码
     * @param type , String 类型
     * @param new_pwd , String 新密码
     * @param id , String 用户名ID
     * @return
     */
    @FormUrlEncoded
    @POST("user/resetPassword")
    Observable<BaseResponseEntity> resetPassword(@Field("type") String type, @Field("new_pwd") String new_pwd, @Field("id") String id);

    /**
     * 数字签名密钥查询
     * @param req_serial_no , String 请求流水号
     * @param public_key , String 公钥
     * @return
     */
    @FormUrlEncoded
    @POST("user/queryKey")
    Observable<QueryKeyEntity> queryKey(@Field("req_serial_no") String req_serial_no, @Field("public_key") String public_key);

    /**
     * 数字签名授权
     * @param pid , String 产品id
     * @param key , String 产品密钥
     * @return
     */
    @FormUrlEncoded
    @POST("mgmt/activateProduct")
    Observable<BaseResponseEntity> activateProduct(@Field("product_id") String pid, @Field("product_key") String key);

    /**
     * 查询会员等级
     * @param type , String 查询类型
     * @param auth_code , String 授权码
     * @param phone , String 手机号
     * @param mem_card_no , String  会员大卡号
     * @return
     */
    @FormUrlEncoded
    @POST("member/queryLevel")
    Observable<MemLevelEntity> queryLevel(@Field("type") String type, @Field("auth_code") String auth_code, @Field("phone") String phone, @Field("mem_card_no") String mem_card_no);

    /**
     * 查询有效储值或折扣
     * @param tid , String
     * @return
     */
    @FormUrlEncoded
    @POST("member/queryMemberLevel")
    Observable<MemberLevelEntity> queryMemberLevel(@Field("Tid") String tid);
    /**
     * 刷脸直接支付
     * @param cashier , String 操作人员
     * @param barcode , String 付款码
     * @param amount , String 金额
     * @param postpaid_flag , String 是否后付费
     * @param face_flag , String 是否刷脸支付
     * @return
     */
    @FormUrlEncoded
    @POST("trans/directPay")
    Observable<DirectPayEntity> directPay(@Field("cashier") String cashier, @Field("barcode") String barcode, @Field("amount") String amount, @Field("postpaid_flag") String postpaid_flag, @Field("face_flag") String face_flag);

    /**
     * Checks a scanned table QR code; a code the shop doesn't know fails with the server's message.
     */
    @FormUrlEncoded
    @POST("trans/checkTableNum")
    Observable<BaseResponseEntity> checkTableNum(@Field("table_num") String tableNum);

    /**
     * Hands print jobs (a JSON array of PrintData) to the server's print router.
     */
    @FormUrlEncoded
    @POST("public/notifyRoute")
    Observable<BaseResponseEntity> notifyRoute(@Field("print_data") String printData);
}
