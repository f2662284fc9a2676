/*
 * Adapts the SDK object from getSDK to IUser: login, logout, account switching, role data, exit
 * and reset are forwarded to it, and several optional features do nothing or return false or null.
 * UI and activity-listener access only work when the SDK is a BaseSDK and return null otherwise.
 * call runs an SDK method by name through reflection, but only for names in the subclass's
 * getSupportMethods list, converting its arguments to the types of the target method's parameters
 * first.
 */
package com.cyvilin.game.sdk.base;

import android.app.Activity;

import com.cyvilin.common.Log;
import com.cyvilin.common.StringUtils;
import com.cyvilin.game.sdk.FSGamePlayerInfo;
import com.cyvilin.game.sdk.plugin.IPluginEvent;
import com.cyvilin.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BaseUser extends BasePlugin implements IUser {

    @Override
    public void onPreInit(Activity activity, IPresenter iPresenter
            , IPluginEvent.OnPreInitListener listener) {
        getSDK().onPreInit(activity, iPresenter, listener);
    }

    /**
     * Returns null for any SDK that is not a BaseSDK, so callers must check before using the
     * listener.
     */
    @Override
    public IActivityListener getActivityListener() {
        if (getSDK() instanceof BaseSDK) {
            return (IActivityListener) getSDK();
        }
        return null;
    }

    @Override
    public void reset() {
        getSDK().reset();
    }

    @Override
    public void login(Activity ac) {
        getSDK().login(ac);
    }

    @Override
    public void switchLogin(Activity ac) {
        getSDK().switchAccount(ac);
    }

    @Override
    public void logout(Activity ac) {
        getSDK().logout(ac);
    }

    @Override
    public void loginCustom(String userId) {

    }

    @Override
    public void submitRoleData(Activity ac, FSGamePlayerInfo gr) {
        getSDK().submitRoleData(ac, gr);
    }

    @Override
    public void exit(Activity ac) {
        getSDK().exit(ac);
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void postGiftCode(String code) {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public IUI getOwnerUI() {
        if (getSDK() instanceof BaseSDK) {
            return ((BaseSDK)getSDK()).getUI();
        }
        return null;
    }

    /**
     * Checks against the same list that call enforces, so it tells whether call would try the
     * method.
     */
    @Override
    public boolean isSupportMethod(String method) {
        return Utils.contain(getSupportMethods(), method);
    }

    /**
     * Reports the login result to the SDK only when it is a BaseSDK; for others the call does
     * nothing.
     */
    public void onPostLogin(boolean login) {
        if (getSDK() instanceof BaseSDK) {
            ((BaseSDK)getSDK()).onLogged(login);
        }
    }

    /**
     * With no arguments the zero-parameter public method is used; otherwise the parameter types
     * come from the first public method with that name, and the arguments are converted in place
     * before invoking. Reflection failures and ClassCastException are printed and give null, the
     * same value returned for a void method or an unsupported name, while any other exception
     * reaches the caller.
     */
    public Object call(String method, Object...objs) {
        if (!Utils.contain(getSupportMethods(), method)) {
            Log.e("The " + method + " method is not supported!");
            return null;
        }
        ISDK sdk = getSDK();
        Class clazz = sdk.getClass();
        try {
            if (objs == null || objs.length == 0) {
                return clazz.getMethod(method).invoke(sdk);
            } else {
                Class[] types = getMethodParameterTypes(clazz, method);
                typeCast(objs, types);
                return clazz.getMethod(method,types).invoke(sdk, objs);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * getMethods lists public methods, inherited ones included; the first with a matching name
     * wins even when it is overloaded, and null is returned when none matches.
     */
    private Class[] getMethodParameterTypes(Class cls, String methodName) {
        Method[] methods = cls.getMethods();
        if (methods != null && methods.length > 0) {
            for (Method m : methods) {
                if (m.getName().equals(methodName)) {
                    return m.getParameterTypes();
                }
            }
        }
        return null;
    }

    private void typeCast(Object[] objs, Class[] types)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (objs == null || types == null) return;
        // Loops over the parameter count; fewer arguments than parameters throws
        // ArrayIndexOutOfBoundsException. A null argument is passed as is, except for a
        // primitive parameter, where it throws ClassCastException.
        for (int i = 0; i < types.length; ++i) {
            Object dest = objs[i];
            if (dest == null) {
                if (types[i].isPrimitive()) {
                    throw new ClassCastException("null for primitive " + types[i].getName());
                }
                continue;
            }
            // An exact class match needs no conversion.
            if (dest.getClass() == types[i]) {
                continue;
            }
            Class<?> paramType = types[i];
            if (paramType.isPrimitive()) {
                // A primitive parameter is unboxed through the matching xxxValue method: a Long 5
                // for an int parameter builds "intValue" and yields Integer 5; a Boolean for an
                // int parameter has no intValue, so it fails with NoSuchMethodException, which
                // call catches.
                String unboxMethodName = paramType.getName() + "Value";
                if (dest instanceof Number || dest instanceof Boolean) {
                    objs[i] = dest.getClass().getMethod(unboxMethodName).invoke(dest);
                } else {
                    // Non-numeric values go through their string form, and the object string2Type
                    // returns must itself have the matching xxxValue method.
                    Object target = StringUtils.string2Type(String.valueOf(dest), paramType.getName());
                    objs[i] = target.getClass().getMethod(unboxMethodName).invoke(target);
                }
            } else {
                // Reference parameters are checked with Class.cast, which throws
                // ClassCastException for an incompatible argument.
                objs[i] = paramType.cast(dest);
            }

        }
    }

    /**
     * Names that call and isSupportMethod accept; any other name is rejected before reflection
     * runs.
     */
    protected abstract String[] getSupportMethods();

    @Override
    public String getCustomVersion() {
        return null;
    }

    @Override
    public String getPluginName() {
        return "O2";
    }
}
