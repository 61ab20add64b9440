/*
 * Loads the native acs library and exposes its scanning, crypto and extraction entry points as JNI
 * methods. The constructor tries System.loadLibrary first and, if that throws, a libacs.so file in
 * a private app directory; the static sIsInitFail flag records the outcome for the whole process.
 * Once the library is loaded, each construction initializes the native engine with the cache path
 * and passes certificate bytes, read from assets once and kept in a static array, to
 * cecAvpCertValid. Calling any native method without a loaded library throws UnsatisfiedLinkError.
 */
package com.baidu.security.acs;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.security.app.AppContextHolder;
import com.baidu.security.base.MobileSecurityConfig;
import com.baidu.security.config.CloudLogTags;
import com.baidu.security.engine.acs.constants.EngineConstants;
import com.baidu.security.util.FileUtils;
import com.baidu.security.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AcsNative {

    private static final String CERT_NAME = "AvpGrantCert.avpcfg";
    /**
     * Starts true so the first constructor attempts a load; because it is static, a successful
     * load is not repeated by later instances, while a failed one is retried on every
     * construction.
     */
    public static boolean sIsInitFail = true;
    
    /**
     * Shared by all instances; filled from assets on the first validation and reused while it is
     * non-empty.
     */
    private static byte[] mCertBytes=null;
    
    /**
     * Initialize and validate run only once the library is loaded; callers read sIsInitFail
     * (AcsEngine.initialize, BdeScanEngine) to learn that it is missing.
     */
    public AcsNative(){
        if(sIsInitFail){
            initAcsNative();
        }
        // Skips native initialization when neither load path worked, since the native calls would
        // otherwise fail.
        if(sIsInitFail){
            return;
        }
        
        // initInt is only logged; the constructor does not act on the native return code.
        int initInt = acsInitialize(MobileSecurityConfig.getInstance().getCachePath());
        acsCertValidate();
        
        if(EngineConstants.debug)
            LogUtils.logDebug(EngineConstants.tag, "localscan engine initialize acs version :"+acsVersion()+" , initInt : "+ initInt);
    }
    
    private void initAcsNative() {
        try {
            LogUtils.logInfo(EngineConstants.tag, " load acs so from lib ");
            System.loadLibrary("acs");
            sIsInitFail = false;
            LogUtils.logInfo(EngineConstants.tag, " load acs so from lib success ");
        } catch (Throwable e) {
            try {
                String so_path = new File(AppContextHolder.getContext().getDir(CloudLogTags.dirName, Context.MODE_PRIVATE), "libacs.so").getAbsolutePath();
                LogUtils.logInfo(EngineConstants.tag, " load acs from lib fail, load from path : "+so_path);
                if (!TextUtils.isEmpty(so_path) && new File(so_path).exists()) {
                    System.load(so_path);
                    LogUtils.logInfo(EngineConstants.tag, "acs so load from files success, path : "+ so_path + " , cache path : "+ MobileSecurityConfig.getInstance().getCachePath());
                
                    sIsInitFail = false;
                } else {
                    sIsInitFail = true;
                }
            } catch (Throwable e1) {
                sIsInitFail = true;
                if (EngineConstants.debug)
                    e1.printStackTrace();
            }
            if(sIsInitFail){
                LogUtils.logInfo(EngineConstants.tag, "acs so load fail finally ");
            }
        }
    }
    
    public void acsCertValidate() {

        LogUtils.logInfo(EngineConstants.tag,"==============acsCertValidate begin, mCertBytes : " + (mCertBytes==null ? " null " : mCertBytes.length));
        // Reads the asset only when no bytes are cached; an IOException leaves mCertBytes null, so
        // the next call tries again.
        if (mCertBytes == null || mCertBytes.length == 0) {
            LogUtils.logDebug(EngineConstants.tag,"==============acsCertValidate read cert from asset============");
            InputStream is = null;
            ByteArrayOutputStream os = null;
            try {
                is = AppContextHolder.getContext().getAssets().open(CERT_NAME);
                int r = -1;
                byte[] buffer = new byte[1024];

                os = new ByteArrayOutputStream();
                // Reads up to 100 bytes per pass and appends exactly the r bytes returned.
                while ((r = is.read(buffer, 0, 100)) != -1) {
                    os.write(buffer, 0, r);
                }
                os.flush();
                mCertBytes = os.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                FileUtils.closeQuietly(is);
                FileUtils.closeQuietly(os);
            }

        } else {
            LogUtils.logDebug(EngineConstants.tag,"==============acsCertValidate reuse CertBytes ============");
        }

        // Stays -1 when no certificate bytes are available; the result is only logged.
        int result = -1;
        if (mCertBytes != null)
            result = cecAvpCertValid(mCertBytes);

        LogUtils.logDebug(EngineConstants.tag,"==============acsCertValidate end result : " + result);
    }
    
    // ACS Native interface
    public native int acsInitialize(String cachePath);
    public native void acsRelease();
    public native String acsVersion();
    public native int acsUpdateDatabase(String virusDatabase);
    public native int acsSetFilter(int codeLevel);
    public native ThreatInfo[] acsScan(String filePath);
    public native int acsSetMode(int modeCode);
    
	// Encrypt/Decrypt data by native interface
	public native byte[] cecEncData(byte[] cleardata);
    public native byte[] cecDecData(byte[] encodedData);
    public native String cecGetAvpKey();
    public native int cecAvpCertValid(byte[] certbuf);
    public native byte[] cecGetHttpSign(String indata);
    public native String[] cecGet5Keys(String inInfo);
    
    // BDE native interface
    public static native byte[] bdeExtract(String[] paths, String[] params, boolean[] flags);
    public static native int bdeVersionCode();
    public static native String[] dfcGetOperations(String fileName);
}
