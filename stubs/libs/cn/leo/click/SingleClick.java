// Stand-in for cn.leo.click.SingleClick (an AspectJ plugin library, not served): the marker alone;
// the app's OnMultiClickListener already drops quick repeat taps.
package cn.leo.click;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface SingleClick {
}
