/*
 * Holds the server base addresses and the relative endpoint paths the app's network code uses.
 * Only getRemoteURL joins a base to a path, and it always uses REMOTE_URL_CDN; this class never
 * reads the local, test, CN or HK bases. Among the endpoint constants only ALIPAY is already
 * absolute. Every other one is a path beginning with a slash that still needs a base in front of
 * it. All members are static, so the class is used without instances, and its values are fixed
 * once class initialization has run.
 */
package com.mitevex.feichuguo.appurl;

/**
 * Several constants hold identical paths: Myschool, WE_ACADEMY and Counselor_School; Query and
 * Student_MyConsultant; Buddy_AbroadLife and MyBuddy; Counselor_Evaluate and Consult_Comments.
 * They are separate constants, so editing one leaves the others unchanged. Counselor_details and
 * CounselorInformation use the same getAdviserDetail action but go to account.do and
 * accountSafe.do respectively, so they are not interchangeable.
 */
public class AppUrl {

	/**
	 * The base addresses carry no trailing slash, which is why each path constant starts with one;
	 * a base ending in a slash would give a double slash after concatenation.
	 */
	public static final String REMOTE_URL_LOCAL = "http://192.168.1.103:8080";
	// 测试服务器
	public static final String REMOTE_URL_TEST = "http://test.app.example:8080/fly";

	// 国内服务器
	public static final String REMOTE_URL_CN = "http://cn.app.example:8080/fly";
	/**
	 * This is the base getRemoteURL hard-codes, so pointing requests at another server means
	 * changing that method, not just choosing a different constant.
	 */
	public static final String REMOTE_URL_CDN = "http://cdn.app.example:8080/fly";

	// 香港服务器
	public static final String REMOTE_URL_HK = "http://hk.app.example:8080/fly";


	/**
	 * Builds a full URL by plain string concatenation, with no separator and no validation, so
	 * subUrl must start with a slash; a null subUrl appends the text null. Example: passing
	 * /pay/alipay.do returns REMOTE_URL_CDN immediately followed by /pay/alipay.do, which is how
	 * ALIPAY gets its value.
	 */
	public static String getRemoteURL(String subUrl){
		// REMOTE_URL_CDN is a compile-time constant, so it is already set when ALIPAY calls this
		// during class initialization; a non-constant base declared after ALIPAY would still be
		// null at that point and the URL would begin with null.
		return REMOTE_URL_CDN+subUrl;
	}

	/**
	 * 支付宝支付
	 */
	public static final String ALIPAY = getRemoteURL("/pay/alipay.do");

	// 注册
	public static final String Register_Uese = "/account.do?action=saveOrUpdateAccount";

	// 判断用户是否已存在
	public static final String Examine_UeseName = "/account.do?action=checkHasUserName";

	// 获取验证码
	public static final String Verification_Code = "/phoneVerification.do?action=getPhoneVerificationNum";

	// 登陆
	public static final String UseLogin = "/login.do?action=login";

	// 退出登录
	public static final String OutLogin = "/login.do?action=logOut";

	// 创建订单
	public static final String ProduceIndent = "/order.do?action=saveOrUpdateOrder";

	/**
	 * Path for the order servlet's updateOrderStatus action; it is a separate endpoint from the
	 * saveOrUpdateOrder path that ProduceIndent holds.
	 */
	public static final String OperateDingdan = "/order.do?action=updateOrderStatus";

	// 订单列表
	public static final String Order_form = "/order.do?action=getAllOrders4Studnet";

	// 注册的时候创建用户
	public static final String RegisterStudent = "/account.do?action=registerStudent";

	// 申请成为小伙伴
	public static final String Registerbuddy = "/accountSafe.do?action=applyBuddy";

	// 已经登录的用户的学校
	public static final String Myschool = "/accountSafe.do?action=findSchoolByAccount";

	// 我的学校
	public static final String WE_ACADEMY = "/accountSafe.do?action=findSchoolByAccount";

	// 查询
	public static final String Query = "/accountSafe.do?action=findAdviserOrBuddy4StudnetId";

	// 订阅
	public static final String Subscribe = "/accountSafe.do?action=saveDestine";

	// 更改密码
	public static final String Change_Password = "/accountSafe.do?action=modifyPassword";

	// 绑定推送
	public static final String BindJPush = "/login.do?action=bindJPush";

	// 忘记密码
	public static final String LostPass = "/account.do?action=backPwdByPhone";

	// 通过手机验证码验证
	public static final String VerifyPhoneVerificationNum = "/phoneVerification.do?action=verifyPhoneVerificationNum";

	// 国家专业
	public static final String Major = "/dictionary.do?action=getDictionarysByType";

	// 意向城市:广东/广州
	public static final String City_List = "/province.do?action=findAllProvinces";

	// 意向国家
	public static final String LookFor_country = "/nation.do?action=findAllNation";

	// 意向学校 
	public static final String LookFor_school = "/school.do?action=findAllSchool";

	// 意向顾问 
	public static final String LookFor_counselor = "/account.do?action=findAllAdviser";

	// 学生信息 
	public static final String Student_Infor = "/accountSafe.do?action=getStudentDetail";
	
	// 学生其他用户信息
	public static final String StudentInformation = "/account.do?action=getStudentShow";

	// 学生保存信息
	public static final String Student_Infor_Save = "/accountSafe.do?action=updateCurrentAccountInfo";

	// 学生中的订单进展
	public static final String Student_OrderInfor = "/product.do?action=getOrderDetailSAByOrderId";

	// 意向留学 
	public static final String StudyAbroad_Infor = "/serversRedirect.do?action=toApplying";

	/**
	 * Uses the toServers action of the same redirect servlet whose toApplying action
	 * StudyAbroad_Infor uses.
	 */
	public static final String MIANZE = "/serversRedirect.do?action=toServers";

	// 学生的顾问 
	public static final String Student_MyConsultant = "/accountSafe.do?action=findAdviserOrBuddy4StudnetId";

	// 绑定银行卡
	public static final String BIND_BANK = "/account.do?action=bindBankCard";

	// 顾问修改订单进程
	public static final String Consultant_UpdateOrder = "/product.do?action=updateOrderStep";

	// 顾问签约学生
	public static final String Consultant_SigningStudent = "/accountSafe.do?action=getAdviserOrderAndFinish";
	
	// 顾问信息
	public static final String Counselor_details = "/account.do?action=getAdviserDetail";

	// 顾问详情
	public static final String CounselorInformation = "/accountSafe.do?action=getAdviserDetail";
	
	// 顾问的我的学校
	public static final String Counselor_School = "/accountSafe.do?action=findSchoolByAccount";
	
	// 顾问的 关注
	public static final String Counselor_arrt_Stu = "/accountSafe.do?action=adviserInterestStudhent";


	// 写生活
	public static final String WriteLife_Content = "/life.do?action=saveLife";

	// 生活照片

	public static final String WriteLife_Picture = "/life.do?action=lifeFileUpload";

	// 同学留学生活
	public static final String AbroadLife_List = "/life.do?action=findLifes";

	// 回复评论
	public static final String AbroadLife_Comments = "/life.do?action=saveLifeContent";

	// 评论列表
	public static final String AbroadLife_CommentsList = "/life.do?action=findContent4Life";

	/**
	 * Path for the getPic4V action on the account servlet; like the other relative constants, it
	 * needs a base put in front of it.
	 */
	public static final String Certificate_Picture = "/account.do?action=getPic4V";

	/**
	 * Path for interestAdviser on accountSafe.do; AttentionConsult and Counselor_arrt_Stu call
	 * different actions on the same servlet.
	 */
	public static final String Attention_Counselor = "/accountSafe.do?action=interestAdviser";

	// 关注的顾问
	public static final String AttentionConsult = "/accountSafe.do?action=getAdviserTalkOrInterest";

	// 咨询顾问 
	public static final String UeseConsult_Counselor = "/accountSafe.do?action=talkAdviser";  

	// 关注学校
	public static final String ARRTENTSCHOOL = "/accountSafe.do?action=interestSchool4Student";

	// 留学生活 点赞 不点赞
	public static final String AbroadLife_Praise = "/life.do?action=isGoodOrNot";

	// 留学生关注
	public static final String AbroadLife_Consern = "/accountSafe.do?action=buddyAdviser";

	// 学校详情
	public static final String AcademyData = "/school.do?action=getSchoolDetail";

	// 报名
	public static final String Sign_Up = "/activity.do?action=sginActivity";

	// 活动 列表
	public static final String Activity_List = "/activity.do?action=findAllActivitys";

	// 活动详情
	public static final String ActivitysDatas = "/activity.do?action=showActivityDetail";

	// 用户参加的活动
	public static final String UserActivity = "/accountActivity.do?action=findActivityByAccountId";

	// 小伙伴留学生活
	public static final String Buddy_AbroadLife= "/life.do?action=findLifeByAccountId";
	
	// 留学生活
	public static final String MyBuddy= "/life.do?action=findLifeByAccountId";
	

	// 学校的顾问
	public static final String Management_Consultant = "/school.do?action=getAdviserBySchoolId";
	
	// 顾问评论
	public static final String Counselor_Evaluate = "/account.do?action=getAdviserDiscussByAId";

	// 获取行驶证省份
	public static final String Get_DriverCity = "/nation.do?action=getCity";

	// 获取行驶证
	public static final String Get_Driver = "/product.do?action=getDriverList";
	
	/**
	 * The question endpoints come in pairs: findQuestionByParam and findMyQuestionByParam are
	 * distinct actions, and so are the two answer lookups that follow.
	 */
	public static final String Get_Question = "/question.do?action=findQuestionByParam";
	
	public static final String Get_MyQuestion = "/question.do?action=findMyQuestionByParam";
	
	public static final String Get_QuestionAnswer = "/question.do?action=findQuestionAnswerByParam";
	
	public static final String Get_MyQuestionAnswer = "/question.do?action=findMyQuestionAnswerByParam";
	
	/**
	 * Send_Question and Send_QuestionAnswer target two different actions on the question servlet,
	 * saveOrUpdateQuestion and saveOrUpdateAnswer.
	 */
	public static final String Send_Question = "/question.do?action=saveOrUpdateQuestion";
	
	public static final String Send_QuestionAnswer = "/question.do?action=saveOrUpdateAnswer";

	// 顾问评论列表
	public static final String Consult_Comments = "/account.do?action=getAdviserDiscussByAId";

	// 顾问保存评论
	public static final String Consult_Comments_Save = "/accountSafe.do?action=saveAdviserDiscuss";

	// 评论详情
	public static final String Consult_Comments_Info = "/account.do?action=getAdviserDiscussDetail";

	/** 当前版本号 */
	public static final String Upgrade = "/appUpgrade.do?action=getNewUpgradeApk";


	/**------------------------------商城---------------------------------- **/
	/** 获取大图和滑动列表 */
	public static final String GET_SLIDETOGGLE = "/product.do?action=getSlideToggle";
	
	/** 获取商品列表 */
	public static final String GET_PRODUCT_LIST = "/product.do?action=getProductList";
	
	/** 获取更多热销商品 */
	public static final String GET_HOTPRODUCT = "/product.do?action=getHotProduct";
	
	/** 获取我的推广触线列表（Top1） */
	public static final String GET_SUBS = "/account.do?action=getSubClassCount";
	
	/** 获取待确认订单的提示页 */
	public static final String GET_ORDER_CONFIRM_TIP = "/serversRedirect.do?action=toPayApplying";
	
	/** 获取商品详情 */
	public static final String GET_PRODUCT_DETAIL = "/product.do?action=getProductDetail";
	
	/** 创建订单 */
	public static final String CREATE_ORDER = "/product.do?action=createOrder";
	
	/** 关注商品 */
	public static final String FAVORITE_PRODUCT = "/product.do?action=interestProduct";
	
	/** 获取我的订单列表 */
	public static final String GET_STUDENT_ORDER_LIST = "/product.do?action=getStudentOrderList";
	
	/** 获取顾问的推广订单列表 */
	public static final String GET_ADVISER_ORDER_LIST = "/product.do?action=getAdviserOrderList";
	
	/** 获取优惠券个数 */
	public static final String GET_REDPACKET_COUNT = "/redpacket.do?action=findRedpacketCount";
	
	/** 获取优惠券列表 */
	public static final String GET_MY_REDPACKET_LIST = "/redpacket.do?action=findMyRedpacketByParam";
	
	/** 获取已领取的优惠券个数 */
	public static final String GET_MY_REDPACKET_COUNT = "/redpacket.do?action=findMyRedpacketCount";
	
	/** 获取详情 */
	public static final String GET_ORDERDETAIL_ORDERNO = "/product.do?action=getOrderDetailByOrderNo";
	
	/** 获取商品收藏或足迹列表 */
	public static final String GET_FAVORITES_LIST = "/product.do?action=getFavoritesList";
	
	/** 获取订单详情 */
	public static final String GET_ORDERDETAIl = "/product.do?action=getOrderDetail";
	
	/** 获取佣金列表 */
	public static final String GET_PROFITS = "/profit.do?action=getProfits";
	
	/** 获取推广码提示内容 */
	public static final String GET_CODE = "/account.do?action=getInvitationCode";
	
	/** 提现请求 */
	public static final String WITHDRAW = "/account.do?action=addWithdrawRequest";
	
	/** 获取手机验证码 */
	public static final String SET_CODE_PHONE = "/phoneVerification.do?action=getVerification";
	
	/** 获取邮箱验证码 */
	public static final String SET_CODE_EMAIL = "/mailVerification.do?action=getVerification";
	
	/** 购买反馈 */
	public static final String Feedback = "/product.do?action=addFeedback";
	
	/** 顾问账户注销 */
	public static final String DeleteAdviserAccount = "/accountSafe.do?action=deleteAdviserAccount";
	
	/** 分享 */
	public static final String SHARE_PRODUCT = "/product.do?action=shareProduct";
	
	/** 获取商家详情 */
	public static final String GET_VENDER_DETAIL = "/product.do?action=getVenderDetail";
	
	/** 首页弹框*/
	public static final String HomePopup = "/product.do?action=getPopup";

}
