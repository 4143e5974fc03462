package com.dalleria.mobile.security;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    // running apps of the last memory/cpu scan, the ones picked to clean, and the ones cleaned
    public List<Map<String, String>> monitoredApps = new ArrayList<>();
    public List<Map<String, String>> selectedApps = new ArrayList<>();
    public List<Map<String, String>> cleanResultApps = new ArrayList<>();

    public GalleryCredentials galleryCredentials = new GalleryCredentials();
    public MemoryInfo memoryInfo = new MemoryInfo();
    public CpuInfo cpuInfo = new CpuInfo();
    public CpuStatus cpuStatus = new CpuStatus();
    public MemoryStatus memoryStatus = new MemoryStatus();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static BaseApplication k() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    // password, key and iv of the secure gallery while it is open
    public static class GalleryCredentials {
        private String password;
        private byte[] key;
        private byte[] iv;

        public String getPassword() { return password; }
        public void setPassword(String password) { this.password = password; }
        public byte[] getKey() { return key; }
        public void setKey(byte[] key) { this.key = key; }
        public byte[] getIv() { return iv; }
        public void setIv(byte[] iv) { this.iv = iv; }
    }

    // memory figures of the last clean
    public static class MemoryInfo {
        private long memoryLoad;
        private long scanMemoryUsage;
        private long cleanedMemoryUsage;

        public long getMemoryLoad() { return memoryLoad; }
        public void setMemoryLoad(long memoryLoad) { this.memoryLoad = memoryLoad; }
        public long getScanMemoryUsage() { return scanMemoryUsage; }
        public void setScanMemoryUsage(long scanMemoryUsage) { this.scanMemoryUsage = scanMemoryUsage; }
        public long getCleanedMemoryUsage() { return cleanedMemoryUsage; }
        public void setCleanedMemoryUsage(long cleanedMemoryUsage) { this.cleanedMemoryUsage = cleanedMemoryUsage; }
    }

    // cpu figures of the last clean
    public static class CpuInfo {
        private int appCount;
        private int scanCpuScore;
        private int cleanedCpuScore;

        public int getAppCount() { return appCount; }
        public void setAppCount(int appCount) { this.appCount = appCount; }
        public int getScanCpuScore() { return scanCpuScore; }
        public void setScanCpuScore(int scanCpuScore) { this.scanCpuScore = scanCpuScore; }
        public int getCleanedCpuScore() { return cleanedCpuScore; }
        public void setCleanedCpuScore(int cleanedCpuScore) { this.cleanedCpuScore = cleanedCpuScore; }
    }

    // cpu state of the device
    public static class CpuStatus {
        private int cpuScore;
        private int totalScore;
        private int loadScore;
        private int score;

        public int getCpuScore() { return cpuScore; }
        public void setCpuScore(int cpuScore) { this.cpuScore = cpuScore; }
        public int getTotalScore() { return totalScore; }
        public void setTotalScore(int totalScore) { this.totalScore = totalScore; }
        public int getLoadScore() { return loadScore; }
        public void setLoadScore(int loadScore) { this.loadScore = loadScore; }
        public int getScore() { return score; }
        public void setScore(int score) { this.score = score; }
    }

    // memory state of the device
    public static class MemoryStatus {
        private long memoryScore;
        private long usedMemory;
        private long totalMemory;
        private long availableMemory;

        public long getMemoryScore() { return memoryScore; }
        public void setMemoryScore(long memoryScore) { this.memoryScore = memoryScore; }
        public long getUsedMemory() { return usedMemory; }
        public void setUsedMemory(long usedMemory) { this.usedMemory = usedMemory; }
        public long getTotalMemory() { return totalMemory; }
        public void setTotalMemory(long totalMemory) { this.totalMemory = totalMemory; }
        public long getAvailableMemory() { return availableMemory; }
        public void setAvailableMemory(long availableMemory) { this.availableMemory = availableMemory; }
    }
}
