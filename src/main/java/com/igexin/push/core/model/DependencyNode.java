package com.igexin.push.core.model;

import java.util.List;

/** An entry of a dependency list: its id, the ids it depends on, how many depend on it. */
public class DependencyNode {

    public String id;
    public List<String> dependencies;
    public int refCount;
}
