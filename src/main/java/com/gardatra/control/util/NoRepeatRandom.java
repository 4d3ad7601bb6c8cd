/*
 * Draws random integers from an inclusive range, and draws n distinct ones by picking and removing
 * them from a shrinking pool of the range's values.
 */
package com.gardatra.control.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NoRepeatRandom {

    /* 返回随机数的方法，这个随机数包括 max */
    public int getRandom(int min, int max) {
        int result = 0;
        Random rand = new Random();

        // The bound max-min+1 makes max reachable: min 3 and max 5 give nextInt(3), which is 0 to
        // 2, so the result is 3 to 5.
        result = rand.nextInt(max - min + 1) + min;
        return result;
    }


    /* 返回不重复的一组随机数，与上面的随机数方法配泡使用 */
    public int[] getRandoms(int min,int max, int n) {

        int result[] = new int[n];

        /* 这里面运用这样一种思路。举一个例子  例如我要产生一组不重复的随机数，范围是1-10，个数是4，则首先产生一个随机数1-10,放入一个集合中，赋值给结果第一个值。
        再产生一个随机数1-10去掉重复的数字就是（10-1），赋值给结果第二个 同样 再产生一个随机数（10-2），赋值给结果第三个 最后，同理 赋值给结果第四个 */
        List<Integer> list = new ArrayList<Integer>();
        // Asking for more values than the range holds returns null.
        if (n > (max - min + 1)) {
            return null;
        }
        //初始化给定范围的待选数组
        for (int i = min; i <= max; i++) {
            list.add(i);
        }
        for (int j = 0; j < result.length; j++) {
            int num = getRandom(0, list.size() - 1);
            result[j] = list.get(num);
            // num is an int, so remove drops the element at that index, not the value num.
            list.remove(num);// 从集合中撤出次数字，避免下次再次产生
        }
        return result;
    }

}
