/*
 * Holds the single global game phase in a static field that starts as LOBBY; the static methods
 * read it, compare it and replace it.
 */
package fr.jalronia.skydef;

public enum GameStates {
    LOBBY,GAME,END;
    private static GameStates current;

    public static boolean isStates(GameStates state){
        return current == state;
    }

    public static GameStates getStates(){
        return current;
    }

    public static void setStates(GameStates state){
        current = state;

    }

    public static boolean isInGame() {return current==GAME;}
    static { current = LOBBY; }

}
