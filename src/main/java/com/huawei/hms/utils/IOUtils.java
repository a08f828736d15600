package com.huawei.hms.utils;

import unnamed.IoUtils2;

/** The com.huawei.hms name of unnamed.IoUtils2 (closeQuietly). */
public class IOUtils extends IoUtils2 {
}
