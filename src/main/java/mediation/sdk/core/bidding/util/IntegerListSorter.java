package mediation.sdk.core.bidding.util;

import java.util.List;

public class IntegerListSorter {

    /**
     * Sorts in place in ascending order. The list must be mutable and contain no null elements,
     * because unboxing a null throws.
     */
    public static void sortIntegerList(List<Integer> numberList) {
        if (numberList == null || numberList.size() <= 1) {
            return;
        }

        // 将整数列表转换为数组，方便排序
        int n = numberList.size();
        int[] numbers = new int[n];
        for (int i = 0; i < n; i++) {
            numbers[i] = numberList.get(i);
        }

        // 插入排序（升序）
        for (int i = 1; i < n; i++) {
            int key = numbers[i];
            int j = i;
            // The strict > keeps equal values in their original order.
            while (j > 0 && numbers[j - 1] > key) {
                numbers[j] = numbers[j - 1];  // 后移一位
                j--;
            }
            numbers[j] = key;  // 将key插入到适当的位置
        }

        // 将排序后的数组转换回整数列表
        numberList.clear();
        for (int number : numbers) {
            numberList.add(number);
        }
    }
}
