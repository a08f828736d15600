package com.huawei.hms.utils;

import unnamed.IoUtils;

/** The com.huawei.hms name of unnamed.IoUtils (closeQuietly). */
public class IOUtils extends IoUtils {
}
