package com.igexin.push.control;

/** The control side under the name the connection handler and the XFR list use (see ControlDispatcher). */
public class ControlManager extends ControlDispatcher {
}
