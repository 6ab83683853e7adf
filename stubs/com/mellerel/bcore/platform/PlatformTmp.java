// Stand-in for the framework's PlatformTmp: the base class of a platform plug-in, whose public
// methods the host calls.
package com.mellerel.bcore.platform;

public abstract class PlatformTmp {
}
