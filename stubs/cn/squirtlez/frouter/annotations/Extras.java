// Stand-in for the FRouter annotations (not served): marks the extras an activity reads; no processor runs.
package cn.squirtlez.frouter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Extras {
    String[] value();
}
