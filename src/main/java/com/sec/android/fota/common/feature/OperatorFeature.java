/*
 * Determines the device's sales code once and answers which operator group it falls in. The
 * private singleton reads the code from system properties and folds some codes into a default.
 * mOperator caches that result for the life of the process. Each group test then checks mOperator
 * against a slash-separated list with String.contains, which matches substrings as well as whole
 * codes.
 */
package com.sec.android.fota.common.feature;

import android.os.SystemProperties;
import android.text.TextUtils;

import com.sec.android.fota.common.Log;

public class OperatorFeature {
    /**
     * Initialised on first use of the class and never reloaded, so property changes after that
     * point aren't seen.
     */
    public static final String mOperator = getOperator();

    private static String getOperator() {
        return OperatorFeatureBase.getInstance().getOperator();
    }

    public static boolean isChinaOperator() {
        return OperatorFeatureBase.SALESCODE_CHINA_LIST.contains(mOperator);
    }

    public static boolean isHKTWOperator() {
        return OperatorFeatureBase.SALESCODE_HKTW_LIST.contains(mOperator);
    }

    public static boolean isDCMOperator() {
        return OperatorFeatureBase.SALESCODE_DCM.contains(mOperator);
    }

    public static boolean isSBMOperator() {
        return OperatorFeatureBase.SALESCODE_SBM.contains(mOperator);
    }

    public static boolean isKoreaAllOperator() {
        boolean isKor = false;

        if (OperatorFeatureBase.SALESCODE_KOR_ALL_LIST.contains(mOperator)) {
            isKor = true;
        }

        return isKor;
    }

    public static boolean isKoreaSKTOperator() {
        boolean isSkt = false;

        // "KT" is a substring of "SKT", so the contains test alone would report KT as SKT; the
        // equals check excludes it.
        if (OperatorFeatureBase.SALESCODE_KOR_SKT_ALL_LIST.contains(mOperator)
                && !OperatorFeatureBase.SALESCODE_KOR_KTT_DEFAULT.equals(mOperator)) {
            isSkt = true;
        }

        return isSkt;
    }

    public static boolean isKoreaLGTOperator() {
        boolean isLgt = false;

        if (OperatorFeatureBase.SALESCODE_KOR_LGT_ALL_LIST.contains(mOperator)) {
            isLgt = true;
        }

        return isLgt;
    }

    public static boolean isKoreaANYOperator() {
        boolean isAny = false;

        if (OperatorFeatureBase.SALESCODE_KOR_ANY_ALL_LIST.contains(mOperator)) {
            isAny = true;
        }

        return isAny;
    }

    public static boolean isTMOOperator() {
        return OperatorFeatureBase.SALESCODE_NA_TMO.equals(mOperator);
    }

    public static boolean isFotaAgreedInWriting() {
        // This is the same test as isTMOOperator.
        return OperatorFeatureBase.SALESCODE_NA_TMO.equals(mOperator);
    }

    public static boolean needLocalFotaDisclaimerAgree() {
        return isKoreaAllOperator();
    }

    private static class OperatorFeatureBase {
        public static final String SALESCODE_CHINA_LIST = "CTC/CHN/CHM/CHU/CHC";
        public static final String SALESCODE_HKTW_LIST = "TGY/BRI";
        public static final String SALESCODE_DCM = "DCM";
        public static final String SALESCODE_SBM = "SBM";
        public static final String SALESCODE_LTN_OPEN = "TFG";
        public static final String PRODUCTCODE_LTN_MOVISTAR_LIST = "TMM/UFN/UFU/COB/CHT/SAM/VMT/TGU/SAL/NBS/PBS/EBE/CRM";
        public static final String SALESCODE_NA_SPR_DEFAULT = "SPR";
        public static final String SALESCODE_NA_SPR_LIST = "BST/SPR/VMU/XAS";
        public static final String SALESCODE_NA_TMO = "TMB";

        public static final String SALESCODE_KOR_SKT_DEFAULT = "SKT";
        public static final String SALESCODE_KOR_LGT_DEFAULT = "LG";
        public static final String SALESCODE_KOR_KTT_DEFAULT = "KT";

        public static final String SALESCODE_KOR_SKT_ALL_LIST = "SKT/SKC/SKO";
        public static final String SALESCODE_KOR_LGT_ALL_LIST = "LG/LUC/LUO";
        public static final String SALESCODE_KOR_ALL_LIST = "SKT/SKC/SKO/KT/KTC/KTO/LG/LUC/LUO/KOO";

        public static final String SALESCODE_KOR_ANY_ALL_LIST = "ANY/KOO";

        private static final String SALESCODE_CSC = "ro.csc.sales_code";
        private static final String SALESCODE_RIL = "ril.sales_code";

        private static OperatorFeatureBase sInstance = null;

        private String mSalesCode;

        public static final String SALESCODE_KOR_SKT_UNUSED_LIST = "MSK";
        public static final String SALESCODE_KOR_KTT_UNUSED_LIST = "MKT/KTT";
        public static final String SALESCODE_KOR_LGT_UNUSED_LIST = "MLG/LGT";

        /**
         * mSalesCode starts as "" so that a RuntimeException escaping loadSalesCode, which is
         * logged here, still leaves a non-null operator.
         */
        private OperatorFeatureBase() {
            mSalesCode = "";
            try {
                loadSalesCode();
            } catch (RuntimeException e) {
                Log.DATA.printStackTrace(e);
            }
        }

        /**
         * The instance is created lazily on the first call and then reused.
         */
        public static OperatorFeatureBase getInstance() {
            if (sInstance == null) {
                sInstance = new OperatorFeatureBase();
            }

            return sInstance;
        }

        public String getOperator() {
            return mSalesCode;
        }

        public void loadSalesCode() {
            // ro.csc.sales_code is tried first. When it is absent, "none" comes back and
            // ril.sales_code is used, with "BTU" as the default.
            mSalesCode = SystemProperties.get(SALESCODE_CSC, "none");
            if ("none".equals(mSalesCode)) {
                mSalesCode = SystemProperties.get(SALESCODE_RIL, "BTU");
            }
            try {
                // The first matching branch wins; for example, "MSK" becomes "SKT" and "VMU"
                // becomes "SPR".
                if (SALESCODE_KOR_SKT_UNUSED_LIST.contains(mSalesCode)) {
                    mSalesCode = SALESCODE_KOR_SKT_DEFAULT;
                } else if (SALESCODE_KOR_KTT_UNUSED_LIST.contains(mSalesCode)) {
                    mSalesCode = SALESCODE_KOR_KTT_DEFAULT;
                } else if (SALESCODE_KOR_LGT_UNUSED_LIST.contains(mSalesCode)) {
                    mSalesCode = SALESCODE_KOR_LGT_DEFAULT;
                } else if (SALESCODE_NA_SPR_LIST.contains(mSalesCode)) {
                    mSalesCode = SALESCODE_NA_SPR_DEFAULT;
                } else if (SALESCODE_LTN_OPEN.equals(mSalesCode)) {
                    String prodCode = SystemProperties.get("ril.product_code", "none");

                    if (!"none".equals(prodCode)) {
                        // The last three characters of the product code are kept. A product code
                        // shorter than three characters throws StringIndexOutOfBoundsException,
                        // which the catch below logs, leaving the sales code as "TFG".
                        prodCode = prodCode.substring(prodCode.length() - 3);

                        if (PRODUCTCODE_LTN_MOVISTAR_LIST.contains(prodCode)) {
                            mSalesCode = prodCode;

                            Log.DATA
                                    .I("Use product code as customerCode for Movistar single binary(TFG)");
                        }
                    }
                }
            } catch (RuntimeException e) {
                Log.printStackTrace(e);
            } finally {

                // TextUtils.isEmpty is also true for null, so this step guarantees getOperator
                // returns a non-null string.
                if (TextUtils.isEmpty(mSalesCode)) {
                    mSalesCode = "";
                }
            }
        }
    }
}
