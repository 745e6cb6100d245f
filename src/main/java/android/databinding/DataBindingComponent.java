package android.databinding;

/** 数据绑定生成: 本应用没有自定义绑定适配器 */
public interface DataBindingComponent {
}
