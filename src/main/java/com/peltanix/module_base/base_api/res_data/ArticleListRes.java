package com.peltanix.module_base.base_api.res_data;

import java.util.List;

/**
 * One page of articles, as answered by project/list/{page}/json: the page number (from 1), the
 * number of pages, the number of articles in all pages, and this page's articles.
 */
public class ArticleListRes {
    private int curPage;
    private int pageCount;
    private int total;
    private List<Article> datas;

    public int getCurPage() {
        return curPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getTotal() {
        return total;
    }

    public List<Article> getDatas() {
        return datas;
    }

    /**
     * One article. Lists of navi/json give only id, title and link; author and chapterId (the
     * category id) are then null and 0.
     */
    public static class Article {
        private int id;
        private String title;
        private String link;
        private String author;
        private int chapterId;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public String getAuthor() {
            return author;
        }

        public int getChapterId() {
            return chapterId;
        }
    }
}
