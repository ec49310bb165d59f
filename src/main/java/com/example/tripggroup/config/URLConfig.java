/*
 * Central table of server addresses and H5 page addresses, plus a few shared flags, status strings
 * and process-wide object holders. Most page addresses are built by appending a path and query to
 * tgApiServer. Static ones are built once, in declaration order, when the class initializes;
 * instance ones are built each time a URLConfig object is constructed, so the two forms read
 * tgApiServer at different moments. Several addresses end with an open query parameter or are bare
 * paths, leaving the value or host for the caller to append.
 */
package com.example.tripggroup.config;

import android.app.Activity;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 此类存储的是接口地址，可直接由URL访问的接口。
 */
public class URLConfig {
	/******************************** 后期URL请求写在这里 **********************************/
	public static final String URL_Manage = "http://template.travelhub.example/Public/Travel"; // 管旅H5供应商名字的h5地址
	public static final String URL_STANDARD = "http://template.travelhub.example/public/Travel"; // 通用出差地址
	public static final String URL_CITY = "http://template.travelhub.example/public/Air"; // 城市选择h5
	public static final String URL_Approval_Wipe = "http://tmcapi.travelhub.example/index.php/commonApi/commonApi/getTurnList";
	/**
	 * Same address as URL_MemberInfo, but the two are separate constants, so editing one does not
	 * change the other.
	 */
	public static final String URL_UserCode = "http://crm.memberhub.example/Base/Get_CusomterAndMemberInterface.aspx";
	private static final String SERVERL = "http://tmcapi.travelhub.example";
	private static final String SERVERLByXP = "http://template.travelhub.example";

	public static String apiServer = "https://dev.travelhub.example/PAAS";
	public static String h5Servel = "file:///android_asset/widget/";
	/**
	 * apiServer, h5Servel and tgApiServer are non-final and may be reassigned at run time.
	 * Changing tgApiServer after class initialization does not update the static addresses below,
	 * which already hold the concatenated string; only URLConfig instances created afterwards pick
	 * up the new host.
	 */
	public static String tgApiServer = "https://tg.travelhub.example"; // 旅购服务器
	public static final String PHP_WX = "http://m.travelhub.example"; // 微信支付获取流水

	public static final String URL_MemberInfo = "http://crm.memberhub.example/Base/Get_CusomterAndMemberInterface.aspx"; // 会员接口地址
	public static final String URL_8888 = "http://crm.memberhub.example"; // 会员系统地址
	// 最新版APK地址
	public static final String URL_APK = "http://www.travelhub-cn.example/shouji_apk/android_TravelGroup.apk";

	/**
	 * Compile-time constant, so any branch on it is fixed when the code is compiled.
	 */
	public static final boolean WXPayTest = false;// 微信支付是否测试

	public static final String MOBILE_WXPAY = "https://m.travelhub.example/TG/payAPI/payNOW/mobilepay.php"; // 去微信后台获取订单流水号
	public static final String WX_PAY_APP_TEST = "WxPayAppTest";
	public static final String WX_PAY_APP = "WxPayApp";
	public static final String YC_PAY_APP = "WxPayAppTestForCar";

	/**
	 * 等待数据时，展示内容
	 */
	public static String LoadingHint = "正在加载";

	/**
	 * Mutable and shared process-wide; starts at 0 until some caller assigns it.
	 */
	public static int domain_tag = 0;// 对接接口标识码
	public static final boolean NewTrain = true;// 火车票接口
	public static final boolean isYQDuijie = true;
	private static final boolean isOutIntnet = true;// 外网重构

	/****************************************************** 接口地址定义2.0 ****************************************************/
	public static String share_url = tgApiServer + "/employee_form/zh?companyid=";// 保险H5接口
	/**
	 * Together with share_url above, these static addresses are evaluated top to bottom during
	 * class initialization; tgApiServer is declared earlier, so it is already assigned when they
	 * are built. share_url ends at companyid=, so the company id must be appended.
	 */
	public static String MyCoupon = tgApiServer + "/myCoupon/zh?isApp=true";// 我的优惠券接口H5
	public static String TravelData = tgApiServer + "/footmask_detail/zh?isApp=true"; // 足迹面膜
	public static String manager_map = tgApiServer + "/travelWayNew/zh?isApp=true";// 管旅地图
	public static String travelStandard = tgApiServer + "/trip_approval/rules/zh?appToIndex=1";// 出差标准
	public static String departDataUrl = tgApiServer + "/travelControl/organizationIndex/zh?appToIndex=1"; // 组织结构
	public static String employeeSearch = tgApiServer + "/EmployeeSearch/zh";// 组织结构员工列表
	public static String positionUrl = tgApiServer + "/travelControl/jobManagement/zh?appToIndex=1";// 职位管理
	/**
	 * Though final, this is not a compile-time constant because tgApiServer is not final; it is
	 * computed once at class initialization. The caller appends the user name after username=.
	 */
	public static final String HTTP_ORDER_CHECK_URL = tgApiServer + "/hybird/WeWork/change.html?username=";// 工作台核里路由
	public static String reimbursement = tgApiServer + "/trip_approval/reimbursement/zh?appToIndex=1";// 报销标准
	/**
	 * Absolute address on its own host rather than tgApiServer; ends at pid= for the caller to
	 * append.
	 */
	public static String invite_url = "https://one.travelhub.example/m/list.php?tid=36&pid="; // 我的邀请接口
	public static String approvaRoutUrl = tgApiServer + "/trip_approval/myApprovalList/zh?appToIndex=1";// 我的审批
	public static String MyOrderUrl = tgApiServer + "/me/meOrder/zh"; // 我的订单修改为旅购接口
	public static String PersonalCenter = tgApiServer + "/me/PersonalDetails/zh?forbidEdit=1&isApp=true";// 个人资料
	public static String MyApplyUrl = tgApiServer + "/trip_approval/approvalList/zh?appToIndex=1";// 我的申请
	public static String MyAccountUrl = tgApiServer + "/trip_approval/reimburseMentListMain/zh?appToIndex=1";// 我的报销
	public static String newLoanUrl = "https://jr.51xf.cn/common_login_c?channel_code=YOUR_CHANNEL_CODE";// 金融贷款
	public static final String PersonalInfo = tgApiServer + "/me/meOrderDetails/zh";// 我的基本信息接口
	public static String BusinessUrl = tgApiServer + "/NoSign/zh?travel_id=&isApp=true";// 商务信息
	// 签到管理
	public static final String HTTP_CHECKWORK_MANAGER_TEST = tgApiServer + "/singiIndex/zh?appToIndex=1";
	public static String WelfareUrl = tgApiServer + "/address_list/zh?isApp=true";// 员工福利接口
	public static String HelpInfoUrl = tgApiServer + "/helpInfo/zh?isApp=true";// 帮助信息
	public static String unionPay = tgApiServer + "/trip_approval/UniSalesSlipList/zh?appToIndex=1";// 银联刷卡
	public static String RecordUrl = tgApiServer + "/trip_approval/toRecordOneList/zh?appToIndex=1";// 补录单
	public static String TravelRequest = tgApiServer
			+ "/trip_approval/approvalCreateApplyFile/zh?appToIndex=1";/* H5出差申请修改接口 */
	/**
	 * Relative path with no host and an open query, so the caller must prefix a server address.
	 * Being an instance field, it exists only on a URLConfig object.
	 */
	public String dymaicTravelRequest = "/trip_approval/approvalCreateApplyFile/zh?";// H5动态出差申请修改接口
	public static String MyinvoiceRequest = tgApiServer + "/myinvoice/zh?isApp=true";// 我的发票
	public static String myJifenUrl = tgApiServer + "/trip_approval/integralList/zh?appToIndex=1";// 我的积分
	/**
	 * Same address as MyinvoiceRequest above, held under a second name.
	 */
	public static String MyInvoice = tgApiServer + "/myinvoice/zh?isApp=true";// 我的发票

	public static String flightDynamic = tgApiServer + "/dynamicy/zh?appToIndex=1";/* 查看航班动态URL */

	/********************** 订单列表 ***************************/
	public static String orderPlaneListRouteUrl = tgApiServer + "/tripTicket/flightList/zh?appToIndex=1";
	public static String orderHotelRouteUrl = tgApiServer + "/tripHotel/hotelorder/zh?appToIndex=1";
	public static String orderCarRouteUrl = tgApiServer + "/tripCar/CarOrderList/zh?appToIndex=1";
	public static String orderTrainRouteUrl = tgApiServer + "/tripTrain/order_list/zh?appToIndex=1";

	/**
	 * Ends at ? so the caller supplies the whole query string.
	 */
	public static String fuliShopByH5 = tgApiServer + "/fulistore/index/zh?";// 福利商城

	/**
	 * Static list shared by every caller in the process; it keeps its Activity entries for as long
	 * as the class stays loaded, until some caller removes them. memberActivityList below works
	 * the same way.
	 */
	public static ArrayList<Activity> payActivity = new ArrayList<Activity>();// 银联刷卡支付
	/************************************************************************************/
	public static String goLearningUrl = tgApiServer + "/newGuide/zh?isApp=true";/* 新人注册引导 */
	public static String chailvFootByH5 = tgApiServer + "/trip_approval/track/zh?appToIndex=1";/* 拆旅审核旅程足迹接口 */
	/******************************** 微信支付对接 *******************************/
	public static String WXFailed = "支付失败";
	public static String WXCancle = "支付取消";

	/**
	 * Single shared view slot, null until assigned; being static, it outlives any one screen.
	 */
	public static ImageView image_manage = null;

	// 所有管旅成员的activity
	public static List<Activity> memberActivityList = new LinkedList<Activity>();

	/**
	 * Instance fields from here on read tgApiServer each time a URLConfig is constructed, so a new
	 * object reflects the host current at that moment.
	 */
	public String planeRoutUrl = tgApiServer + "/tripTicket/index/zh";// h5国内出差接口里
	/**
	 * Relative path like dymaicTravelRequest; needs a server prefix.
	 */
	public String dymicApprovaRoutUrl = "/trip_approval/approvalList/zh?appToIndex=1";// h5动态审批地址
	public String innerplaneRoutUrl = tgApiServer + "/internationalTicket/search/zh?appToIndex=1";// h5国内出差接口
	public String hotelRoutUrl = tgApiServer + "/tripHotel/hotelsearch/zh"; // h5酒店接口
	public String trainRoutUrl = tgApiServer + "/tripTrain/gtickets_choose/zh?appToIndex=1";/* H5火车 */
	public String carRoutUrl = tgApiServer + "/tripCar/car/zh"; /* H5租车 */

	public String writeRouteUrl = tgApiServer + "/note_add/zh?appToIndex=1"; /* 补差单 */
	public String myTravelRouteUrl = tgApiServer + "/myTravel/zh?appToIndex=1";/* 我的机票界面 */
	public String messageCenterRouteUrl = tgApiServer + "/msgnot/index/zh?isApp=true";/* 消息中心 */
	public String travelByH5 = tgApiServer + "/universal/Travel/travelIndex/zh?appToIndex=1";/* 通用出差供应商列表 */

	public String signmentByH5 = tgApiServer + "/universal/outboundIndex/zh?appToIndex=1";/* 通用派签供应商列表 */
	public String youlunByH5 = tgApiServer + "/universal/oceanLinerIndex/zh?appToIndex=1";/* 通用游轮供应商列表 */
	public String meetingByH5 = tgApiServer + "/universal/Conference/conferIndex/zh?appToIndex=1";/* 通用会议供应商列表 */

	public String CallCenter = tgApiServer + "/tripCustomerService/CSCenter/zh?isApp=true";/* 呼叫中心 */
	/**
	 * Ends at user_code= for the caller to append the user code.
	 */
	public String planServiceByH5 = tgApiServer + "/tripAirport/airport_services/zh?appToIndex=1&user_code=";/* 接送机服务首页 */

	public String outApplyByH5 = tgApiServer + "/trip_approval/ExcessiveApplyList/zh?appToIndex=1";//超标出差申请
	public String outApprovalByH5 = tgApiServer + "/trip_approval/ExcessiveApprovalList/zh?appToIndex=1";//超标出差审批

	public String ForgetPwdByH5 = tgApiServer + "/ForgetPassword/index/zh?isApp=true";//忘记密码
	public String UserRegisterByH5 = tgApiServer + "/register/zh?isApp=true";//会员注册

}
