package com.daldato.applock.b;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;

public class SignatureVerifier {
    private static Boolean cachedResult = null;

    private static final BigInteger publicModulus = new BigInteger("c786568a9aff253ad74c5d3e6fbffa12fed44cd3244f18960ec5511bb551e413115197234845112cc3df9bbacd3e0f4b3528cd87ed397d577dc9008e9cbc6a25fc0664d3a3f440243786db8b250d40f6f148c9a3cd6fbc2dd8d24039bd6a8972a1bdee28c308798bfa9bb3b549877b10f98e265f118c05f264537d95e29339157b9d2a31485e0c823521cca6d0b721a8432600076d669e20ac43aa588b52c11c2a51f04c6bb31ad6ae8573991afe8e4957d549591fcb83ec62d1da35b1727dc6b63001a5ef387b5a7186c1e68da1325772b5307b1bc739ef236b9efe06d52dcaf1e32768e3403e55e3ec56028cf5680cfb33971ccf7870572bc47d3e3affa385", 16);
    private static final BigInteger publicExponent = new BigInteger("3", 16);

    public static boolean isPlatformSigned(Context context) {
        /*
         * See if we have did this work before if so return the last result we
         * found.
         */
        if (cachedResult != null) {
            return cachedResult;
        }

        /* Don't do this work while were are in parallel on a different thread. */
        synchronized (SignatureVerifier.class) {
            try {
                /* Get the platform package's signatures from the package manager. */
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo("android", PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;

                /* Try each signature until we match one. */
                for (Signature signature : signatures) {
                    try {
                        /* Convert the signature to a public key. */
                        CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                        InputStream is = new ByteArrayInputStream(signature.toByteArray());
                        Certificate cert = certFactory.generateCertificate(is);
                        PublicKey pk = cert.getPublicKey();

                        /* If it is an RSA key try to match it. */
                        if (pk instanceof RSAPublicKey) {
                            RSAPublicKey rsaPk = (RSAPublicKey) pk;
                            BigInteger modulus = rsaPk.getModulus();
                            BigInteger publicExponent = rsaPk.getPublicExponent();

                            /* Match the key. */
                            if (publicExponent.equals(SignatureVerifier.publicExponent)
                                    && modulus.equals(publicModulus)) {
                                /* It matches so quit. */
                                cachedResult = true;
                                return cachedResult;
                            }
                        }
                    } catch (CertificateException e) {
                        continue;
                    }
                }

                /* None of the keys matched. */
                cachedResult = false;
            } catch (NameNotFoundException e) {
                /* The platform package was not found, so return false. */
                cachedResult = false;
            }

            return cachedResult;
        }
    }
}
