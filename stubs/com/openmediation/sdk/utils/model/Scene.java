// Stand-in for the OpenMediation ads SDK's ad scene; the app reads nothing of it.
package com.openmediation.sdk.utils.model;

public class Scene {
}
