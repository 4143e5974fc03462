package com.solrelia.smartmedic;

public interface SmartMedicScanner {
    public static final String SCAN_TYPE_HEURISTIC = "HA";
    public static final String SCAN_TYPE_PACKAGE = "PA";
    public static final String SCAN_TYPE_ROOTING = "RT";
    public static final String TARGET_TYPE_ALL = "A";
    public static final String TARGET_TYPE_RUN = "R";

    public static final int BD_ALL_SCAN = 0;
    public static final int BD_SMART_SCAN = 1;

    /**
     * 단말에 설치된 모든 앱을 검사함.
     */
    public void scanPackage();

    /**
     * 단말에 설치된 패키지 중 targetPackage만 검사함.
     * @param targetPackage : 검사할 패키지 명.
     */
    public String scanPackage(String targetPackage);


    public void scanAll();

    /**
     * intervalScanIsOn : 반복해서 루팅검사를 수행할지를 결정하는 파라미터
     */
    public void scanAll(boolean intervalScanIsOn);

    public void scanHeuristic();

    public boolean scanHeuristic(String targetPackage);

    public void scanPackageDualEngine();

    public boolean isScanning();

    public boolean isPaused();

    /**
     * Use this method to stop scan.
     */
    public void stopScan();

    /**
     * use this method to pause scan.
     */
    public void pauseScan();

    /**
     * use this method to resume paused scan.
     */
    public void resumeScan();

    public boolean scanRooting();

    /**
     * Use this method to perform a rooting scan on the given file paths
     * @param to_scan_path as a File path to scan
     */
    public String scanRooting(boolean _remove, String[] to_scan_path);

    public String scanRooting(boolean _remove);

    /**
     * @param using_package_name as a app package to scan
     */
    public String scanPackageByService(String using_package_name);

    /**
     * Use this method to set a scan listener,
     * scan start, finish and malware detect message is callback to listener
     * @param listener as a {@link com.solrelia.smartmedic.OnScanListener}
     */
    public void setListener(OnScanListener listener);

    public OnScanListener getListener();

    /**
     * Use this method to set the scan target,
     * {@link #TARGET_TYPE_ALL} or {@link #TARGET_TYPE_RUN}
     */
    public void setTargetType(String scanType);

    public void setUseDualEngine(boolean use);
    public boolean initDualEngine();
    public boolean destoryDualEngine();

}
