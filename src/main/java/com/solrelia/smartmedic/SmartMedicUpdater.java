package com.solrelia.smartmedic;

import android.os.Handler;

public interface SmartMedicUpdater {
    /**
     * Declared on the interface, so every constant here is implicitly public, static and final in
     * implementing classes.
     */
    public static final String FILEPATH="/";    		// 업데이트 파일 다운로드 경로
    /**
     * The two-letter codes starting with P name a pattern set to update, while the U codes below
     * name an update scope.
     */
    public static final String PATTERN_TYPE_BLACK_APP="PB";    //업데이트 대상 - 블랙앱 패턴
    public static final String PATTERN_TYPE_ROOTING="PR";    //업데이트 대상 - 루팅 패턴
    public static final String PATTERN_TYPE_WHITE_APP="PW";    //업데이트 대상 - 화이트앱 패턴
    /**
     * PA covers the same three sets as UPDATE_TYPE_PATTERN, but under the pattern-type prefix
     * rather than the update-type prefix.
     */
    public static final String PATTERN_TYPE_ALL="PA";    //업데이트 대상 - 패턴 정보(블랙앱 패턴 + 루팅패턴 + 화이트앱패턴)
    public static final String PATTERN_TYPE_CAUTION_APP="PC";    //업데이트 대상 - 주의앱패턴
    public static final String PATTERN_TYPE_VIRUS="PV";    //업데이트 대상 - 바이러스 패턴
    public static final String UPDATE_TYPE_ENGINE="UE";    // 업데이트 대상 - 엔진(바이러스 + 안티 패턴)
    public static final String UPDATE_TYPE_PATTERN="UP"; // 업데이트 대상 - 패턴 정보(블랙앱 패턴 + 루팅패턴 + 화이트앱패턴)
    public static final String UPDATE_TYPE_ALL="UA"; // 업데이트 대상 - 엔진 + 패턴 정보(블랙앱 패턴 + 루팅패턴 + 화이트앱패턴)


    //환경설정
    /**
     * 서버 Url 설정
     * @param url(String) : 서버 url
     */
    public void setUrl(String url);

    /**
     * true - 엔진 file 와 패턴 file 을 분리하여 모두 사용한다.
     * false - 엔진 file에 패턴 file 을 포함 사용한다.
     */
    public void setUseDualEngine(boolean useDualEngine);

    /**
     * 핸들러 설정(업데이트 기능 추상화 + Dual Engine 사용 시 File Download를 위한 설정 )
     * @param handler(android.os.Handler) : 안드로이드 핸들러
     */
    public void setHandler(Handler handler);

    /**
     * 업데이트 리스너 설정(업데이트 결과참조를 위한 callback 처리)
     * @param listener(SmartMedicUpdater.OnUpdateListener) : 업데이트 리스너
     */
    public void setListener(OnUpdateListener listener);


    // 이중엔진 설정 시 사용되는 메소드
    public void setLicExpiredMsg(String enginedate);
    /**
     * Only meaningful when dual engine mode is on, where engine and pattern files are fetched
     * separately.
     */
    public void setDuaEngineUpdateUrl(String url);
    /**
     * Takes an int while the update type constants above are Strings, so callers cannot pass those
     * constants here.
     */
    public void setDuaEngineUpdateType(int updateType);


    /**
     * Lets the updater turn on wifi by itself when no connection exists; AutoConnections keeps a
     * matching flag.
     */
    public void setAutoConnectWifi(boolean isAutoConnect);
    public void setAutoConnectMobile(boolean isAutoConnect);

    public void loadRSL();

    // 업데이트 실행 메소드
    /**
     * 바이러스 패턴 및 안티패턴 업데이트 수행
     */
    public boolean updateEngine() throws NetworkNotAvailableException;
    /**
     * Declares no NetworkNotAvailableException, unlike updateEngine, so callers learn of a failure
     * only through the boolean or the listener.
     */
    public boolean updateDualEngine();

    /**
     * 블랙앱 패턴 정보 업데이트
     * @return(boolean) : 업데이트 성공 여부(true/false)
     */
    public boolean updatePattern() throws NetworkNotAvailableException;

    /**
     * 엔진 및 패턴 모든 영역 Update 수행한다.(엔진 + 패턴)
     * @throws NetworkNotAvailableException : 네트워크 설정 Exception
     */
    public void updateAll() throws NetworkNotAvailableException;

    /**
     * 업데이트 서버 정보 읽기 수행
     */
    public void loadServerVersionInfo();

    //엔진
    /**
     * 로컬 엔진 버전 정보
     * @return 로컬 엔진 버전(String)
     */
    public String getLocalEngineVersion();
    /**
     * 최신 업데이트 서버 엔진 버전
     * @return 서버 엔진 버전(String)
     * @throws NetworkNotAvailableException : 네트워크 설정 Exception
     */
    public String getServerEngineVersion() throws NetworkNotAvailableException;

    /**
     * 최신 업데이트 서버의 엔진 데이터 제작 일자
     * @return 서버 엔진 데이터 제작 일자(String)
     */
    public String getDualEngineVersion();
    public String getDualEngineDate();

    //패턴
    /**
     * 로컬 패턴 버전 정보
     * @return 로컬 패턴 버전(String)
     */
    public String getLocalPatternVersion();
    /**
     * 최신 업데이트 서버 패턴 버전
     * @return 서버 패턴 버전(String)
     * @throws NetworkNotAvailableException : 네트워크 설정 Exception
     */
    public String getServerPatternVersion() throws NetworkNotAvailableException;

    /**
     * 클라이언트의 엔진 버전과 서버 엔진 버전 정보 동일 여부
     * @return(boolean) : 동일 여부 true/false
     * @throws NetworkNotAvailableException : 네트워크 설정 Exception
     */
    public boolean isMatchEngineVersion() throws NetworkNotAvailableException;

    /**
     * 클라이언트의 패턴 버전과 서버 패턴 버전 정보 동일 여부
     * @return(boolean) : 동일 여부 true/false
     * @throws NetworkNotAvailableException : 네트워크 설정 Exception
     */
    public boolean isMatchPatterVersion() throws NetworkNotAvailableException;

    /**
     * 네트워트 사용 가능 여부
     */
    public boolean isAvailableNetwork();

    /**
     * 네트워크 연결 여부 체크
     */
    public boolean isConnectNetwork();

    /**
     * 업데이트 리스너 정보
     */
    public OnUpdateListener getListener();

    //업데이트 처리 결과 리스너
    public interface OnUpdateListener {
        /**
         * Called once before an update begins; maxval gives the upper bound a progress display
         * should expect.
         */
        void OnUpdateStart(String gubun, int maxval);
        /**
         * status and errorcode are plain strings, so listeners must compare text values rather
         * than numeric codes.
         */
        void OnUpdateEngine(String status, String errorcode);
        void OnUpdatePattern(String status, String errorcode);
        /**
         * Fired last, after the engine and pattern callbacks for the same run.
         */
        void OnUpdateEnd(String msg);
    }

}
