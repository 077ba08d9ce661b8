package com.ixderia.sgsdkproject.sgsdk;

/** The user centre's calls, one per request the SDK makes; each posts to its SGURLManager key. */
public interface SGHttpLoginManager {

    void init(String appkey);

    void registerLogin(String account, String name, String password, String email, String code, SGHttpSimpleListener listener);

    void fastLogin(String account, String password, SGHttpSimpleListener listener);

    void visitorLogin(String deviceInfo, SGHttpSimpleListener listener);

    void modifyPassword(String oldPsw, String newPsw, SGHttpSimpleListener listener);

    void getPhoneCode(String mobile, SGHttpSimpleListener listener);

    void getPhoneCodeFind(String name, String mobile, SGHttpSimpleListener listener);

    void bandingPhone(String mobile, String code, SGHttpSimpleListener listener);

    void unBandingPhone(String mobile, String code, SGHttpSimpleListener listener);

    void findBackPassword(String name, String password, String mobile, String code, SGHttpSimpleListener listener);

    void upReportData(String status, String coins, String orderId, String type);

    void smsCodeVerify(String mobile, String type, String code, SGHttpSimpleListener listener);

    void gameForum(SGHttpSimpleListener listener);

    void adDataStatistics(String advId, String status, SGHttpSimpleListener listener);

    void getPhoneRegisterSms(String mobile, SGHttpSimpleListener listener);

    void getOldToNewPhoneSms(String type, String mobile, SGHttpSimpleListener listener);

    void authOldMobile(String mobile, String code, SGHttpSimpleListener listener);

    void authNewMobile(String mobile, String code, SGHttpSimpleListener listener);

    boolean sentMessage(Object[] phones, String message, SGHttpSimpleListener listener);

    boolean getAddresses(SGGetMidFromMobilesListener listener);

    class Factory {
        private static final SGHttpLoginManager INSTANCE = new SGHttpLoginManagerImpl();

        public static SGHttpLoginManager create() {
            return INSTANCE;
        }
    }
}
