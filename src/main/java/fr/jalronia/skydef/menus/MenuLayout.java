package fr.jalronia.skydef.menus;

import java.util.stream.IntStream;

/** Dispositions des cases des menus. */
public final class MenuLayout {

    /** Les 28 cases intérieures d'un menu de 6 lignes (lignes 1 à 4, colonnes 1 à 7). */
    public static final int[] GRID = IntStream.range(1, 5)
            .flatMap(line -> IntStream.rangeClosed(1, 7).map(column -> line * 9 + column)).toArray();

    /** Colonnes centrées d'une ligne selon le nombre d'entrées (1 à 5). */
    private static final int[][] COLUMNS = {{}, {4}, {3, 5}, {2, 4, 6}, {1, 3, 5, 7}, {2, 3, 4, 5, 6}};

    private MenuLayout() {}

    /**
     * Cases des 1 à 10 entrées d'une page de {@link PageMenu}, centrées dans le cadre : sur la
     * ligne du milieu d'un menu de 5 lignes jusqu'à 5 entrées, sur les deux lignes du milieu d'un
     * menu de 6 lignes au-delà (la plus grande moitié en haut).
     */
    public static int[] slotsFor(int count) {
        if (count <= 5) return line(2, count);
        int top = (count + 1) / 2;
        return IntStream.concat(IntStream.of(line(2, top)), IntStream.of(line(3, count - top))).toArray();
    }

    private static int[] line(int line, int count) {
        return IntStream.of(COLUMNS[count]).map(column -> line * 9 + column).toArray();
    }
}
