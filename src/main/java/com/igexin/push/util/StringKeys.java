package com.igexin.push.util;

import apkmanager.stringen.v1.StringDecoder;

public final class StringKeys {
    public static String prefix = "";

    public static final class PrimaryKeys {
        public static String keyOne;
        public static String keyThree;
        public static String keyTwo;
        public static String rootKey;

        static {
            rootKey = new StringBuilder(prefix).append(StringDecoder._se_v1("").intern()).toString();
            keyOne = new StringBuilder(rootKey).append(StringDecoder._se_v1("").intern()).toString();
            StringBuilder sb = new StringBuilder(rootKey).append(StringDecoder._se_v1("").intern());
            keyTwo = sb.toString();
            StringBuilder sb2 = new StringBuilder(rootKey).append(StringDecoder._se_v1("").intern());
            keyThree = sb2.toString();
        }
    }

    public static final class SecondaryKeys {
        public static String PACKAGE_LIST = "", PACKAGE_LIST_MODE_TWO = "", PACKAGE_LIST_MODE_FOUR = "";
        public static String WIFI_INFO = "", WIFI_SCAN_RESULTS = "", REFRESHED_VALUE = "";
        public static String CACHED_VALUE_C = "", CACHED_VALUE_D = "", CACHED_VALUE_E = "";
        public static String CACHED_VALUE_F = "", CACHED_VALUE_G = "", CACHED_VALUE_H = "";
        public static String key01;
        public static String key02;
        public static String key03;
        public static String key04;
        public static String key05;
        public static String key06;
        public static String key07;
        public static String key08;
        public static String key09;
        public static String key10;
        public static String key11;
        public static String key12;
        public static String key13;
        public static String key14;
        public static String key15;
        public static String key16;
        public static String key17;
        public static String key18;
        public static String key19;
        public static String key20;
        public static String key21;
        public static String key22;
        public static String key23;
        public static String key24;
        public static String key25;
        public static String key26;
        public static String key27;
        public static String key28;
        public static String key29;
        public static String key30;
        public static String key31;
        public static String key32;
        public static String key33;
        public static String key34;
        public static String key35;
        public static String key36;
        public static String key37;

        static {
            key01 = new StringBuilder(prefix).append(StringDecoder._se_v1("").intern()).toString();
            key02 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key03 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key04 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key05 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key06 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key07 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key08 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key09 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key10 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key11 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key12 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key13 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key14 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key15 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key16 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key17 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key18 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key19 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key20 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key21 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key22 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key23 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key24 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key25 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key26 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key27 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key28 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key29 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key30 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key31 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key32 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key33 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key34 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key35 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            key36 = new StringBuilder(key01).append(StringDecoder._se_v1("").intern()).toString();
            StringBuilder sb = new StringBuilder(key01).append(StringDecoder._se_v1("").intern());
            key37 = sb.toString();
        }
    }
}
