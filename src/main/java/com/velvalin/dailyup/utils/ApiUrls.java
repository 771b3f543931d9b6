/*
 * Holds the server endpoint URLs as string constants. Each one joins a host, a service path and an
 * endpoint path. Every endpoint here is built from BASE_URL. User service endpoints start from
 * USER_SERVICE_URL. The rest start from APP_TTXS_URL, or from BASE_URL with the same path written
 * out. Every value is a compile-time constant expression, so the Java compiler copies the final
 * strings into each class that reads them. A changed value therefore only reaches callers that are
 * recompiled.
 */
package com.velvalin.dailyup.utils;

public class ApiUrls {
    public static final String BANNER_LIST_URL = ApiUrls.BASE_URL + ApiUrls.APP_TTXS_PATH + "userinfo/getBannerList?";//首页广告

    public static final String BASE_URL = "http://api.example/";
    /**
     * This is not used in any URL built in this class, and no endpoint path here is derived from
     * it.
     */
    public static final int API_VERSION = 2;
    /**
     * Like APP_TTXS_PATH below, this ends with a slash so that endpoint names such as
     * "appDays/appDayslogin" can be appended directly.
     */
    public static final String SERVICE_USER_PATH = "service/user/";
    /**
     * Several later constants write "app/ttxs/" out after BASE_URL instead of using this path: the
     * splash screen list, subject relation, alternate play update and location city URLs. Editing
     * this value would not move those endpoints.
     */
    public static final String APP_TTXS_PATH = "app/ttxs/";
    public static final String USER_SERVICE_URL = BASE_URL + SERVICE_USER_PATH; //用户
    public static final String APP_TTXS_URL = BASE_URL + APP_TTXS_PATH; //通用

    /**
     * 注册
     **/
    public static final String APP_DAYS_ADD_USER_URL = USER_SERVICE_URL + "appDays/appDaysAdduser";
    /**
     * 登录
     **/
    public static final String APP_DAYS_LOGIN_URL = USER_SERVICE_URL + "appDays/appDayslogin";
    /**
     * 第三方登录 (ThirdLoginProvider)
     **/
    public static final String THIRD_LOGIN = USER_SERVICE_URL + "appDays/thirdLogin";
    /**
     * 获取用户信息
     **/
    public static final String USER_INFO_APP_URL = USER_SERVICE_URL + "appDays/getUserinfoApp?";
    /**
     * 评测注册
     **/
    public static final String APP_DAYS_VERIFICATION_URL = USER_SERVICE_URL + "appGetCode/appDaysVerification";
    /**
     * 获取验证码
     **/
    public static final String PASSCODE_URL = USER_SERVICE_URL + "appGetCode/getPasscode?";
    /**
     * 手机获取验证码
     **/
    public static final String VERIFY_CODE_URL = USER_SERVICE_URL + "appGetCode/getVerifyCode";
    /**
     * 手机验证获取验证码
     **/
    public static final String VALIDATION_CODE_URL = USER_SERVICE_URL + "appGetCode/validationCode";
    /**
     * 修改密码
     **/
    public static final String UPDATE_PASSWORD_URL = USER_SERVICE_URL + "appDays/updatePassword";
    /**
     * 修改个人信息
     **/
    public static final String MODIFY_USER_INFO_URL = USER_SERVICE_URL + "userinfo/modifyUserInfo?userId=";
    /**
     * 重置密码
     **/
    public static final String RESET_PASSWORD_URL = USER_SERVICE_URL + "userinfo/resetPwdApp";
    /**
     * 上传头像
     **/
    public static final String UPDATE_PIC_URL = USER_SERVICE_URL + "userinfo/updatePic";
    public static final String TEACHER_AND_SPECIAL_URL = APP_TTXS_URL + "teacherinfo/getTeacherAndSpecial?";
    /**
     * 预约大牌
     **/
    public static final String ADD_FAMOUS_RESERVE_URL = APP_TTXS_URL + "teacherinfo/v12/addFamousReserve";
    /**
     * 拿到主城市或学校
     **/
    public static final String ZIP_DATA_URL = APP_TTXS_URL + "userinfo/getZipData?";
    /**
     * 拿到学校数据
     **/
    public static final String SCHOOL_DATA_URL = APP_TTXS_URL + "userinfo/v12/getSchoolData?";
    /**
     * 评价老师
     **/
    public static final String ADD_FAMOUS_COMMENT_URL = APP_TTXS_URL + "teacherinfo/addFamousComment";
    /**
     * 拿到评价老师列表
     **/
    public static final String FAMOUS_COMMENT_URL = APP_TTXS_URL + "teacherinfo/getFamousComment";
    /**
     * 反馈
     **/
    public static final String ADD_FEEDBACK_URL = APP_TTXS_URL + "userinfo/addFeedback";
    /**
     * This is a second host. Unlike BASE_URL, it is not a prefix of any other constant here, so it
     * stands alone as a URL root.
     */
    public static final String T_BASE_URL = "http://t.example/";
    /**
     * 检测老师学习码是否存在
     */
    public static final String CHECK_STUDY_CODE_URL = APP_TTXS_URL + "userinfo/v12/checkStudyCode";
    /**
     * 验证学习码完善信息
     */
    public static final String USE_STUDY_CODE_URL = APP_TTXS_URL + "userinfo/v12/useStudyCode";
    /**
     * 获得工作室老师
     */
    public static final String STUDIO_TEACHERS_URL = APP_TTXS_URL + "homepage/v15/getStduioTeachers";
    /**
     * 拿到老师主页展示版头部
     */
    public static final String TEACHER_INFO_URL = APP_TTXS_URL + "teacherinfo/getTeacherInfo";
    /**
     * 拿到续课卡优惠信息
     */
    public static final String DISCOUNT_INFO_URL = APP_TTXS_URL + "userinfo/v12/getDiscountInfo?userId=";
    /*拿到用户订阅老师信息*/
    public static final String USER_TEACHER_PAY_INFO_URL = APP_TTXS_URL + "microclass/getUserTeacherPayInfo";
    /**
     * 查询余额
     */
    public static final String BALANCE_URL = APP_TTXS_URL + "userinfo/getBalance";
    /**
     * 查询订单详情
     */
    public static final String ORDER_DETAIL_URL = APP_TTXS_URL + "mobilepay/v12/getOrderDetail";
    /*拿到金币商品*/
    public static final String PAY_PRICE_URL = APP_TTXS_URL + "mobilepay/getPayPrice?";
    /*绑定通讯*/
    public static final String BIND_CONTENT_APP_URL = APP_TTXS_URL + "appDays/bindContentApp";
    /*拿到老师简介*/
    public static final String TEACHER_BRIEF_URL = APP_TTXS_URL + "teacherinfo/getTeacherBrief";
    /*订阅课程*/
    public static final String SUBSCRIBE_ORDER_ANDROID_URL = APP_TTXS_URL + "pay/subscribeOrdSerAndr";
    /*拿到订阅数据*/
    public static final String SUBSCRIBE_INFO_URL = APP_TTXS_URL + "mobilepay/getSubscribeInfoForTidANDUid";
    /**
     * This resolves to exactly the same string as UPDATE_PLAY_ALT_URL further down, which writes
     * the path out after BASE_URL. They are separate constants, so changing one does not update
     * the other.
     */
    public static final String UPDATE_PLAY_URL = APP_TTXS_URL + "microclass/hd/updatePlay?";
    public static final String APPRAISE_NUM_URL = APP_TTXS_URL + "teacherinfo/getAppraiseNum";
    public static final String IF_SURE_WATCH_VIDEO_URL = APP_TTXS_URL + "microclass/ifSureWatchVedio?";
    public static final String VIDEO_PLAY_DATA_URL = APP_TTXS_URL + "knowledge/uVideoPlayData?";
    public static final String USER_ORDER_URL = APP_TTXS_URL + "mobilepay/v12/getUserOrder?";
    public static final String DELETE_USER_ORDER_URL = APP_TTXS_URL + "mobilepay/deleteUserOrder?";
    public static final String CANCEL_ORDER_URL = APP_TTXS_URL + "pay/v12/cancelorder?";
    /**
     * 拿到订阅科目兑换信息
     */
    public static final String SUB_LIST_URL = APP_TTXS_URL + "microclass/getSubList";
    /**
     * 拿到订阅老师兑换信息
     */
    public static final String TEACHER_INFO_LIST_URL = APP_TTXS_URL + "microclass/getTeacherInfoList";
    /*拿到首页老师*/
    public static final String PRIORITY_TEACHER_URL = APP_TTXS_URL + "homepage/v13/getPriorityTeacher";
    public static final String TEACHER_NAME_URL = APP_TTXS_URL + "teacherinfo/v14/getTeacherName?";
    /*拿到视频*/
    public static final String SUB_ORDER_VIDEO_URL = APP_TTXS_URL + "pay/v15/SubOrderVideo";
    /*生成订单*/
    public static final String CREATE_ORDER_VIDEO_URL = APP_TTXS_URL + "pay/v15/createOrderVideo";
    /*更多重点学校*/
    public static final String PRIORITY_SCHOOL_MORE_URL = APP_TTXS_URL + "homepage/v15/getPrioritySchoolMore?";
    /*更多工作室*/
    public static final String STUDIO_MORE_URL = APP_TTXS_URL + "homepage/v15/getStudioMore?";
    /*更多老师视频*/
    public static final String TEACHER_VIDEOS_URL = APP_TTXS_URL + "homepage/v15/getTeacherVideos?";
    /*拿到首页信息*/
    public static final String FIRST_PAGE_URL = APP_TTXS_URL + "template/v15/getFirstPage?";
    /*记录视频和口语*/
    public static final String RECORD_VIDEOS_URL = APP_TTXS_URL + "record/v15/recordVcrOrVideos?";
    /*拿到头部老师*/
    public static final String MICRO_SPECIAL_URL = APP_TTXS_URL + "homepage/v13/getMicroSpecial";
    /*拿到重点学校*/
    public static final String PRIORITY_SCHOOL_URL = APP_TTXS_URL + "homepage/v13/getPrioritySchool";
    /*首页精品试卷*/
    public static final String PAPER_URL = APP_TTXS_URL + "homepage/v15/getPaper";
    /*金币充值*/
    public static final String COIN_WX_ORDER_URL = APP_TTXS_URL + "pay/coinWxOrdSerAndr";
    /*支付宝充值*/
    public static final String COIN_ALI_ORDER_URL = APP_TTXS_URL + "pay/coinAliOrdSerAndr";
    /*搜索老师*/
    public static final String SEARCH_TEACHER_URL = APP_TTXS_URL + "microclass/getSearchTeacherInfo?";
    /*未支付订单*/
    public static final String NOT_PAY_ORDER_URL = APP_TTXS_URL + "pay/notPayOrder";
    /*查询未订阅老师数*/
    public static final String PAY_ORDER_COUNT_URL = APP_TTXS_URL + "mobilepay/getPayOrderCount?";
    /*拿到学校跟老师*/
    public static final String SCHOOL_AND_TEACHERS_URL = APP_TTXS_URL + "teacherinfo/v13/getSchoolAndTeachers?";
    /**
     * This has the same endpoint path as MICRO_SPECIAL_URL, differing only by the trailing "?", so
     * this one takes a query string while the other is the bare endpoint. CREATE_RECHARGE_URL and
     * CREATE_RECHARGE_WITH_QUERY_URL pair the same way.
     */
    public static final String MICRO_SPECIAL_QUERY_URL = APP_TTXS_URL + "homepage/v13/getMicroSpecial?";
    public static final String PAPER_MORE_URL = APP_TTXS_URL + "paper/v15/getPaperMore?";
    /*试卷题目*/
    public static final String PAPER_EXAM_QUEST_LIST_URL = APP_TTXS_URL + "paper/v15/getPaperExamQuestList?";
    /*搜索试卷*/
    public static final String SEARCH_SUBJECT_LIST_URL = APP_TTXS_URL + "paper/v15/getSearchSubjectList?";
    /**
     * 解析
     */
    public static final String ANSWER_ANALYSIS_URL = APP_TTXS_URL + "paper/v15/getAnswerAnalysis?";
    /**
     * 拿到产品
     */
    public static final String PRICE_URL = APP_TTXS_URL + "pay/v12/getpriceforandriod?";
    /**
     * 生成订单
     */
    public static final String CREATE_ORDER_URL = APP_TTXS_URL + "pay/v12/createorderforandriod";
    /**
     * 支付宝异步通知
     */
    public static final String ALIPAY_SUBSCRIBE_NOTIFY_URL = APP_TTXS_URL + "pay/notify/alipaysubscribe";
    /**
     * 生成充值订单
     */
    public static final String CREATE_RECHARGE_URL = APP_TTXS_URL + "pay/v12/createrechargeforandriod";
    /**
     * 充值成功
     */
    public static final String ALIPAY_COIN_NOTIFY_URL = APP_TTXS_URL + "pay/notify/alipaycoin";
    /**
     * 点击取消订单
     */
    public static final String CANCEL_ORDER_ALT_URL = APP_TTXS_URL + "pay/v12/cancelorder?";
    /**
     * 生成充值订单
     */
    public static final String CREATE_RECHARGE_WITH_QUERY_URL = APP_TTXS_URL + "pay/v12/createrechargeforandriod?";
    /**
     * 轮询订单状态
     */
    public static final String POLLING_ORDER_STATE_URL = APP_TTXS_URL + "mobilepay/v12/getPollingOrderState?";
    /**
     * 微课视频点赞
     **/
    public static final String VIDEO_PRAISE_URL = APP_TTXS_URL + "microclass/getVedioPraise?";
    /**
     * 获取开机图片列表
     */
    public static final String SPLASH_SCREEN_LIST_URL = BASE_URL + "app/ttxs/managerinfo/v13/getSplashScreenList?";
    /**
     * 获取的是知识点与课程关系、章节等信息(根据子科目id)
     */
    public static final String SUB_RELATION_URL = BASE_URL + "app/ttxs/microclass/hd/getSubRelation?";
    /**
     * 高清课程存储看网络点时间高清,普通课程传0
     */
    public static final String UPDATE_PLAY_ALT_URL = BASE_URL + "app/ttxs/microclass/hd/updatePlay?";
    /**
     * 获取城市数据、版本信息(版本号:有改变则更新城市数据目的)
     **/
    public static final String LOCATION_CITY_ID_URL = BASE_URL + "app/ttxs/microclass/getLocationCityId?";
    /**
     * 查找所有城市
     **/
    public static final String HOT_CITY_URL = APP_TTXS_URL + "microclass/getHotCity";
    /**
     * 视频拿到评价
     **/
    public static final String VIDEO_LIST_URL = APP_TTXS_URL + "teacherinfo/getVedioList";
}
